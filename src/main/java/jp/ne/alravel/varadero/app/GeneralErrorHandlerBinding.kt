package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.errors.GeneralErrorHandler
import org.kodein.di.bindings.k

/**
 * Hands the kodein from the factory argument to each new GeneralErrorHandler.
 */
val GeneralErrorHandlerBinding: (k) -> GeneralErrorHandler = {
    GeneralErrorHandler(it.kodein)
}
