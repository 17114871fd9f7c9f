/*
 * Rx combiner that returns the first value when the second one is true, and otherwise the fixed
 * fallback string.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import io.reactivex.functions.BiFunction

class OptionalTextSelector<T1 : Any, T2 : Any, R : Any>(
    private val fallback: String
) : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        return if (!(t2 as Boolean)) fallback as R else t1 as R
    }
}
