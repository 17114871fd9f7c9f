/*
 * Emits the two inputs as a Kotlin Pair. The cast to R is unchecked, so R should be Pair<T1, T2>.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import io.reactivex.functions.BiFunction

/**
 * 二つの値を組み合わせてPairにする
 */
class PairCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R = (t1 to t2) as R
}
