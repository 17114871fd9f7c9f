/*
 * Gives false only for the pairing of MARKET price with LIMIT_OR_CLOSING_MARKET condition; every
 * other pairing, empty values included, gives true.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderPriceType
import simplex.laguna.core.rx.RxOptional

internal class MarketOrderExecFilter<T1 : Any, T2 : Any, R : Any>
  : BiFunction<T1, T2, R> {
  override fun apply(t1: T1, t2: T2): R {
    val priceType = t1 as RxOptional<*>
    val sessionType = t2 as RxOptional<*>
    // By De Morgan this is the negation of both matching at once.
    return (priceType.value as? OrderPriceType != OrderPriceType.MARKET
        || sessionType.value as? OrderExecCondType != OrderExecCondType.LIMIT_OR_CLOSING_MARKET
        ) as R
  }
}
