/*
 * Builds a GlobalExceptionHandler on each call and passes it the container's Kodein for its
 * lookups.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val GlobalExceptionHandlerBinding: (NoArgSimpleBindingKodein<*>) -> GlobalExceptionHandler = {
    GlobalExceptionHandler(it.kodein)
}
