package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.errors.GlobalExceptionHandler

import org.kodein.di.u

/**
 * Declares no members of its own. All behaviour comes from u with GlobalExceptionHandler.
 */
class GlobalExceptionHandlerBinding : u<GlobalExceptionHandler>()
