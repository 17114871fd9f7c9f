/*
 * Decides whether limit-price entry applies from three optionals: price type first, condition type
 * second and trade type third.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function3
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.isActualTrade
import simplex.laguna.core.rx.RxOptional

internal class LimitPriceEnabler<T1 : Any, T2 : Any, T3 : Any, R : Any>
  : Function3<T1, T2, T3, R> {
  override fun apply(t1: T1, t2: T2, t3: T3): R {
    val immedValid = t3 as RxOptional<*>
    val mktValid = t2 as RxOptional<*>
    val mktType = t1 as RxOptional<*>
    // An actual trade always gives false; otherwise NORMAL needs the LIMIT price type, CROSS is
    // true whatever the price, and any other or empty condition gives false.
    val isValid = (immedValid.value as? TradeType)?.isActualTrade != true
        && when (mktValid.value as? OrderConditionType) {
      OrderConditionType.NORMAL -> mktType.value as? OrderPriceType == OrderPriceType.LIMIT
      OrderConditionType.CROSS -> true
      else -> false
    }
    return isValid as R
  }
}
