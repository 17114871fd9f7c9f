package jp.ne.alravel.varadero.app

import org.kodein.di.u

import jp.ne.alravel.varadero.errors.MaintenanceErrorHandler

/**
 * Declares no members of its own. All behaviour comes from u with MaintenanceErrorHandler.
 */
class ErrorHandlerBindingB : u<MaintenanceErrorHandler>()
