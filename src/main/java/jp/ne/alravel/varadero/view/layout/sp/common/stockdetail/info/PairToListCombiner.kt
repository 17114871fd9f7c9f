/*
 * Combines two values into a two-element list. The cast to R is unchecked, so R must be a List
 * type.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import io.reactivex.functions.BiFunction

class PairToListCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2) : R = listOf(t1, t2) as R
}
