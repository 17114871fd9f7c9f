/*
 * Keeps the incoming flag only while the reserve type is not PROFIT; an empty or other reserve
 * type leaves the flag unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.PaymentReserveType
import simplex.laguna.core.rx.RxOptional

internal class ReserveNotProfitFilter<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
  override fun apply(t1: T1, t2: T2): R {
    return (t1 as Boolean
        && (t2 as RxOptional<*>).value as? PaymentReserveType != PaymentReserveType.PROFIT)
        as R
  }
}
