package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.errors.MaintenanceErrorHandler
import org.kodein.di.bindings.k

/**
 * Hands the kodein from the factory argument to each new MaintenanceErrorHandler.
 */
val MaintenanceErrorHandlerBinding: (k) -> MaintenanceErrorHandler = {
    MaintenanceErrorHandler(it.kodein)
}
