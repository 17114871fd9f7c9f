package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import org.kodein.di.bindings.k

/**
 * Hands the kodein from the factory argument to each new GlobalExceptionHandler.
 */
val GlobalExceptionHandlerBinding: (k) -> GlobalExceptionHandler = {
    GlobalExceptionHandler(it.kodein)
}
