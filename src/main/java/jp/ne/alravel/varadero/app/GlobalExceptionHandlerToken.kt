/*
 * Captures GlobalExceptionHandler, which InitApplicationSettingsErrorHandler delegates to, as a
 * type key.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.errors.GlobalExceptionHandler

import org.kodein.di.TypeReference

class GlobalExceptionHandlerToken : TypeReference<GlobalExceptionHandler>()
