/*
 * An RxJava function that is true for non-empty strings.
 */
package jp.ne.alravel.varadero.view.components.order

import io.reactivex.functions.Function

private object NonEmptyPredicate : Function<String, Boolean> {
    override fun apply(it: String): Boolean = it.isNotEmpty()
}
