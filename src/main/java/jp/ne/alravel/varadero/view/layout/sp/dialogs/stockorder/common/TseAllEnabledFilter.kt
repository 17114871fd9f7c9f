/*
 * Enables a feature when the stock lists TSE among its markets and the results map holds true
 * under an index of the checks list.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function3
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.TradeStock
import simplex.laguna.core.rx.RxOptional

internal class TseAllEnabledFilter<T1 : Any, T2 : Any, T3 : Any, R : Any>
  : Function3<T1, T2, T3, R> {
  override fun apply(t1: T1, t2: T2, t3: T3): R {
    val checks = t1 as List<*>
    val results = t2 as Map<*, *>
    val stockOpt = t3 as RxOptional<*>
    val stock = stockOpt.value as? TradeStock
    // TSE 上場銘柄で、いずれかのインデックスが true なら有効
    val enabled = stock?.marketList?.contains(TradeMarketType.TSE) == true
        && checks.withIndex().any { (i) -> (results[i] as? Boolean) == true }
    return enabled as R
  }
}
