/*
 * Checks whether the trigger price entered while correcting an order equals the order's stored
 * trigger price. It combines three optional inputs: the input price, the order prices and the
 * inquiry element. Only TRIGGER or TRAILING orders whose isOrderMatching is false are compared;
 * every other case leaves the optional Boolean empty.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import java.math.BigDecimal

import io.reactivex.functions.Function3

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.OrderConditionType

import simplex.laguna.core.rx.RxOptional

/**
 * 入力値, 注文情報, 注文照会応答の要素を組み合わせ, 入力値が注文のトリガー値と一致するかどうかを返すコンバイナー.
 *
 * 執行条件がトリガーまたはトレーリングで未約定でない場合は値なしを返す.
 *
 * @param T1 入力値.
 * @param T2 注文情報.
 * @param T3 注文照会応答の要素.
 * @param R 入力値がトリガー値と一致するかどうか.
 */
class TriggerPriceMatchCombiner<T1 : Any, T2 : Any, T3 : Any, R : Any> :
    Function3<T1, T2, T3, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2, t3: T3): R {

        // These are unchecked casts, so a non-RxOptional argument throws ClassCastException.
        t1 as RxOptional<BigDecimal>
        t2 as RxOptional<OrderExecutionPrices>
        t3 as RxOptional<IQH78Element>

        var result = RxOptional<Boolean>(null)

        val inputPrice = t1.value
        val prices = t2.value
        val element = t3.value

        if (null != prices && null != element) {

            val pair = element.conditionKbn to element.isOrderMatching

            if (pair in setOf(
                    OrderConditionType.TRIGGER to false,
                    OrderConditionType.TRAILING to false
                )
            ) {
                // A null input is reported as false, whereas a missing stored trigger price keeps
                // the result empty; compareTo makes 50 and 50.00 equal.
                if (null != inputPrice) {

                    val triggerPrice = prices.triggerPrice

                    if (null != triggerPrice) {

                        result = RxOptional(inputPrice.compareTo(triggerPrice) == 0)
                    }

                } else result = RxOptional(false)
            }
        }

        return result as R
    }
}
