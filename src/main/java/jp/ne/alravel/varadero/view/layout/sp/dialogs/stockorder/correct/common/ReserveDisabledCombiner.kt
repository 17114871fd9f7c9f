/*
 * Returns true only when the first optional flag is explicitly false and at least one of the other
 * two is explicitly false.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function3
import simplex.laguna.core.rx.RxOptional

/**
 * 先頭の値がfalseで、かつ残りの値のいずれかがfalseの場合にtrueを返すcombine関数。
 */
class ReserveDisabledCombiner<T1 : Any, T2 : Any, T3 : Any, R : Any> : Function3<T1, T2, T3, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2, t3: T3): R {
        // Empty optionals never count as false, so (false, empty, empty) gives false.
        val isReserveOrder = (t1 as RxOptional<*>).value as Boolean?
        val isLossFill = (t2 as RxOptional<*>).value as Boolean?
        val isProfitFill = (t3 as RxOptional<*>).value as Boolean?
        return (isReserveOrder == false && (isLossFill == false || isProfitFill == false)) as R
    }
}
