/*
 * Compares an edited price type and price with the current reserve values of an unmatched trigger
 * or trailing order, and wraps the true, false or null answer in an RxOptional. The cases are
 * tried in order, and the first one that applies decides.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.Function4
import java.math.BigDecimal
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import simplex.laguna.core.rx.RxOptional

/**
 * 未約定の逆指値/トレーリング注文について、訂正前後の価格区分・価格が一致している場合はtrue、
 * 一致していない場合はfalse、判定できない場合はnullを返すcombine関数。
 */
class PriceMatchCombiner<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> : Function4<T1, T2, T3, T4, R> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {
        val type = (t1 as RxOptional<*>).value as OrderPriceType?
        val input = (t2 as RxOptional<*>).value as BigDecimal?
        val currentPrices = (t3 as RxOptional<*>).value as OrderExecutionPrices?
        val element = (t4 as RxOptional<*>).value as IQH78Element?
        val result: Boolean? = when {
            // Null means the answer cannot be decided: an input is missing, the condition type is
            // something else, or the order is already matched.
            type == null || currentPrices == null || element == null -> null
            element.conditionKbn != OrderConditionType.TRIGGER &&
                element.conditionKbn != OrderConditionType.TRAILING -> null
            element.isOrderMatching -> null
            // A MARKET edit matches a MARKET reserve and fails against LIMIT; against any other
            // reserve type it falls through to the price check below.
            type == OrderPriceType.MARKET &&
                currentPrices.correctReservePriceType == OrderPriceType.MARKET -> true
            type == OrderPriceType.MARKET &&
                currentPrices.correctReservePriceType == OrderPriceType.LIMIT -> false
            // With no entered price the result is false, and with no reserve price it is null; for
            // example, 500.0 against 500 gives true.
            input == null -> false
            else -> currentPrices.correctReservePrice?.let { input.compareTo(it) == 0 }
        }
        return RxOptional(result) as R
    }
}
