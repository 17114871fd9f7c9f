/*
 * Builds an AppLifecycleManager on each call and passes it the container's Kodein.
 */
package jp.ne.alravel.varadero.app

import org.kodein.di.bindings.NoArgSimpleBindingKodein

val AppLifecycleManagerBinding: (NoArgSimpleBindingKodein<*>) -> AppLifecycleManager = {
    AppLifecycleManager(it.kodein)
}
