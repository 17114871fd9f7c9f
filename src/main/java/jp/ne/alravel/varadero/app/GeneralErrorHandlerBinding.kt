/*
 * Builds a GeneralErrorHandler on each call and passes it the container's Kodein for its lookups.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.errors.GeneralErrorHandler
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val GeneralErrorHandlerBinding: (NoArgSimpleBindingKodein<*>) -> GeneralErrorHandler = {
    GeneralErrorHandler(it.kodein)
}
