/*
 * Builds a DaoExecutorFactory on each call and passes it the container's Kodein for its lookups.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.components.web.plugins.DaoExecutorFactory
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val DaoExecutorFactoryBinding: (NoArgSimpleBindingKodein<*>) -> DaoExecutorFactory = {
    DaoExecutorFactory(it.kodein)
}
