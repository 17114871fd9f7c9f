/*
 * Combines two boolean emissions into their logical AND, cast to the result type R.
 */
package jp.ne.alravel.varadero.view.chart

import io.reactivex.functions.BiFunction

internal class BooleanAndCombiner<T1 : Boolean, T2 : Boolean, R : Boolean> : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        return (t1 && t2) as R
    }
}
