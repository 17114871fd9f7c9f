/*
 * Builds a CordovaEventBus on each call and passes it the container's Kodein for its own lookups.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.components.web.plugins.CordovaEventBus
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val CordovaEventBusBinding: (NoArgSimpleBindingKodein<*>) -> CordovaEventBus = {
    CordovaEventBus(it.kodein)
}
