/*
 * Rejects week expiry combined with OPENING, CLOSING, LIMIT_OR_CLOSING_MARKET or IOC conditions;
 * every other combination passes.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import simplex.laguna.core.rx.RxOptional

internal class WeekExpiryExecCondFilter<T1 : Any, T2 : Any, R : Any>
  : BiFunction<T1, T2, R> {
  override fun apply(t1: T1, t2: T2): R {
    val execCond = t1 as RxOptional<*>
    val expDate = t2 as RxOptional<*>
    // A missing execution condition always passes, so WEEK with an empty condition gives true,
    // while WEEK with IOC gives false.
    val isValid = execCond.value == null || expDate.value != OrderExpDateType.WEEK
        || execCond.value !in listOf(
      OrderExecCondType.OPENING, OrderExecCondType.CLOSING,
      OrderExecCondType.LIMIT_OR_CLOSING_MARKET, OrderExecCondType.IOC
    )
    return isValid as R
  }
}
