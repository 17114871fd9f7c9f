/*
 * Joins two emitted flags into one visibility value as an RxJava BiFunction.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import io.reactivex.functions.BiFunction

/**
 * 二つの Boolean を受け取って AND の演算の結果を返す
 */
class ContentVisibilityCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        // && short-circuits, so t2 is never cast when t1 is false.
        return (t1 as Boolean && t2 as Boolean) as R
    }
}
