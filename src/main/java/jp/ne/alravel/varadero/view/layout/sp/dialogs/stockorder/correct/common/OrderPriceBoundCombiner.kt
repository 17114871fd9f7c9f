/*
 * Checks the current price against the trigger price in a direction set by the view type given at
 * construction; if either price is missing, the check passes.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import jp.ne.alravel.varadero.enums.OrderViewType
import simplex.laguna.core.rx.RxOptional

/**
 * 売買区分に応じて２つの価格の大小関係をチェックし、
 * 結果を返すcombine関数。価格が未設定の場合はtrueを返す。
 */
class OrderPriceBoundCombiner<T1 : Any, T2 : Any, R : Any>(private val viewType: OrderViewType) : BiFunction<T1, T2, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2): R {
        val triggerPrice = (t1 as RxOptional<*>).value as BigDecimal?
        val currentPrice = (t2 as RxOptional<*>).value as BigDecimal?
        return (if (triggerPrice == null || currentPrice == null) true else {
            // The comparison is strict. For a buy view with trigger 100, current 101 gives true
            // and current 100 gives false; for other views the test is reversed.
            if (viewType.isBuy()) currentPrice > triggerPrice
            else currentPrice < triggerPrice
        }) as R
    }
}
