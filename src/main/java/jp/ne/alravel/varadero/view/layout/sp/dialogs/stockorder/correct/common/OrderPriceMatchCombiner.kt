/*
 * Decides whether the price entered while correcting an order equals the order's stored price. It
 * combines four optional inputs: the chosen price type, the input price, the order prices and the
 * inquiry element. The result is an optional Boolean, left empty when prices or element are
 * missing, when no price type is chosen, or when the condition and matching pair is not accepted.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import java.math.BigDecimal

import io.reactivex.functions.Function4

import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType

import simplex.laguna.core.rx.RxOptional

/**
 * 値段種別, 入力値, 注文情報, 注文照会応答の要素を組み合わせ, 入力値が注文の値と一致するかどうかを返すコンバイナー.
 *
 * 対象外の執行条件の場合は値なしを返す.
 *
 * @param T1 値段種別.
 * @param T2 入力値.
 * @param T3 注文情報.
 * @param T4 注文照会応答の要素.
 * @param R 入力値が注文の値と一致するかどうか.
 */
class OrderPriceMatchCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> :
    Function4<T1, T2, T3, T4, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {

        // These casts are unchecked, so any argument that is not an RxOptional throws
        // ClassCastException here.
        t1 as RxOptional<OrderPriceType>
        t2 as RxOptional<BigDecimal>
        t3 as RxOptional<OrderExecutionPrices>
        t4 as RxOptional<IQH78Element>

        var result = RxOptional<Boolean>(null)

        val priceType = t1.value
        val inputPrice = t2.value
        val prices = t3.value
        val element = t4.value

        if (null != prices && null != element) {

            val pair = element.conditionKbn to element.isOrderMatching

            // Only these pairs go on. For example, TRIGGER with isOrderMatching false returns an
            // empty result, and that pair is the one TriggerPriceMatchCombiner compares.
            if (pair !in setOf(
                    OrderConditionType.NORMAL to true,
                    OrderConditionType.NORMAL to false,
                    OrderConditionType.TRIGGER to true,
                    OrderConditionType.TRAILING to true,
                    OrderConditionType.TRAILING to false
                )
            ) return result as R

            if (null != priceType) {

                // Pairs the order's previous price type with the new one. LIMIT to MARKET reports
                // false and MARKET to MARKET reports true; any other pair falls through to the
                // price comparison.
                val typeCombination = prices.orderPriceType to priceType

                if (typeCombination == OrderPriceType.LIMIT to OrderPriceType.LIMIT) {
                    // 変更前: 指値, 変更後: 指値.

                } else if (typeCombination == OrderPriceType.LIMIT to OrderPriceType.MARKET) {
                    // 変更前: 指値, 変更後: 成行.
                    return RxOptional(false) as R

                } else if (typeCombination == OrderPriceType.MARKET to OrderPriceType.LIMIT) {
                    // 変更前: 成行, 変更後: 指値.

                } else if (typeCombination == OrderPriceType.MARKET to OrderPriceType.MARKET) {
                    // 変更前: 成行, 変更後: 成行.
                    return RxOptional(true) as R
                }

                // A null input counts as not matching, while a null stored price leaves the result
                // empty.
                if (null != inputPrice) {

                    val orderPrice = prices.orderPrice

                    if (null != orderPrice) {

                        // compareTo ignores scale, so 100 and 100.0 match.
                        result = RxOptional(inputPrice.compareTo(orderPrice) == 0)
                    }

                } else result = RxOptional(false)
            }
        }

        return result as R
    }
}
