/*
 * Yields true only when the selected condition is CROSS and the trade type is not an actual trade.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.isActualTrade
import simplex.laguna.core.rx.RxOptional

internal class CrossConditionValidator<T1 : Any, T2 : Any, R : Any>
  : BiFunction<T1, T2, R> {
  override fun apply(t1: T1, t2: T2): R {
    val mktType = t1 as RxOptional<*>
    val immedType = t2 as RxOptional<*>
    // An empty trade type counts as not actual, since the null-safe check gives null, which is not
    // true.
    val isValid = mktType.value as? OrderConditionType == OrderConditionType.CROSS
        && (immedType.value as? TradeType)?.isActualTrade != true
    return isValid as R
  }
}
