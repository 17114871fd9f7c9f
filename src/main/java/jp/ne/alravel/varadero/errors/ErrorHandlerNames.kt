package jp.ne.alravel.varadero.errors

// The loading screen and the anonymous login inject the maintenance-aware handler under these names.
typealias InitializeExceptionHandler = MaintenanceErrorHandler
typealias AnonymousLoginExceptionHandler = MaintenanceErrorHandler
