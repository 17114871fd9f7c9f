/*
 * True only when the trade type is not an actual trade and the condition type is TRIGGER or
 * TRAILING.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.isActualTrade
import simplex.laguna.core.rx.RxOptional

internal class TriggerConditionValidator<T1 : Any, T2 : Any, R : Any>
  : BiFunction<T1, T2, R> {
  override fun apply(t1: T1, t2: T2): R {
    val immedType = t2 as RxOptional<*>
    val mktType = t1 as RxOptional<*>
    // The first input is the condition and the second the trade type; an empty condition fails the
    // list check, while an empty trade type passes.
    val isValid = (immedType.value as? TradeType)?.isActualTrade != true
        && mktType.value as? OrderConditionType in listOf(
      OrderConditionType.TRIGGER, OrderConditionType.TRAILING
    )
    return isValid as R
  }
}
