/*
 * Returns true only when the optional price type is LIMIT and the raw Boolean flag is true; here
 * the price type comes first and the flag second.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.OrderPriceType
import simplex.laguna.core.rx.RxOptional

/**
 * 価格区分が指値で、かつフラグがtrueの場合のみtrueを返すcombine関数。
 */
class LimitOrderFlagCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2): R {
        val priceType = (t1 as RxOptional<*>).value as OrderPriceType?
        val isPaymentFlag = t2 as Boolean
        // An empty price type gives false whatever the flag says.
        return (priceType == OrderPriceType.LIMIT && isPaymentFlag) as R
    }
}
