/*
 * Builds a MaintenanceErrorHandler on each call and passes it the container's Kodein for its
 * lookups.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.errors.MaintenanceErrorHandler
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val MaintenanceErrorHandlerBinding: (NoArgSimpleBindingKodein<*>) -> MaintenanceErrorHandler = {
    MaintenanceErrorHandler(it.kodein)
}
