/*
 * Decides whether five inputs let the correction go ahead. Two raw Boolean flags decide whether
 * the check applies at all, and three optional Boolean match results can each block it with false.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function5
import simplex.laguna.core.rx.RxOptional

/**
 * 先頭のフラグがfalseかつ２番目のフラグがtrueのときに、
 * 残りの値に１つでも false があれば false、それ以外は true を返すcombine関数。
 */
class NoBlockingConditionCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, R : Any> : Function5<T1, T2, T3, T4, T5, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4, t5: T5): R {
        val isReserveOrder = t1 as Boolean
        val isTriggerOrderMatching = t2 as Boolean
        val isLimitPriceMatching = (t3 as RxOptional<*>).value as Boolean?
        val isReservePaymentIncludeLoss = (t4 as RxOptional<*>).value as Boolean?
        val isReservePaymentIncludeProfit = (t5 as RxOptional<*>).value as Boolean?
        return when {
            // Cases run top to bottom: a set first flag, or an unset second flag, returns true
            // before any match result is read.
            isReserveOrder -> true
            !isTriggerOrderMatching -> true
            // Only an explicit false blocks and an empty optional acts like true, so (false, true,
            // empty, true, empty) gives true.
            isLimitPriceMatching == false -> false
            isReservePaymentIncludeLoss == false -> false
            isReservePaymentIncludeProfit == false -> false
            else -> true
        } as R
    }
}
