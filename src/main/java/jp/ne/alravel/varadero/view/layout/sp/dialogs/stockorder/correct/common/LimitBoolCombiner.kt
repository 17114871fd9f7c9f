/*
 * Combines a raw Boolean flag with an optional price type, giving true only when the flag is set
 * and the price type is LIMIT.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.OrderPriceType
import simplex.laguna.core.rx.RxOptional

/**
 * フラグがtrueで、かつ価格区分が指値の場合にtrueを返すcombine関数。
 */
class LimitBoolCombiner<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2): R {
        val isStop = t1 as Boolean
        // An empty optional yields null, which never equals LIMIT, so the result is false.
        val orderPriceType = (t2 as RxOptional<*>).value as OrderPriceType?
        return (isStop && orderPriceType == OrderPriceType.LIMIT) as R
    }
}
