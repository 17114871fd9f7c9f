/*
 * Folds three emitted values into one Boolean by logical OR, as an RxJava Function3.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import io.reactivex.functions.Function3

/**
 * 三つの Boolean を受け取って論理和を返す
 */
class AnyTrueCombiner<T1 : Any, T2 : Any, T3 : Any, R : Any> : Function3<T1, T2, T3, R> {
    override fun apply(t1: T1, t2: T2, t3: T3): R {
        // Every argument must be a Boolean, or the cast throws ClassCastException.
        return ((t1 as Boolean).or(t2 as Boolean)
                .or(t3 as Boolean)) as R
    }
}
