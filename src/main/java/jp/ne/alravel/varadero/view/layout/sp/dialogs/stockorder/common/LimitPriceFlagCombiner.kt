package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction
import jp.ne.alravel.varadero.enums.OrderPriceType
import simplex.laguna.core.rx.RxOptional

/**
 * Keeps the enabled flag true only while the selected price type is LIMIT; an empty or non-price
 * value gives false.
 */
internal class LimitPriceFlagCombiner<T1 : Any, T2 : Any, R : Any>
  : BiFunction<T1, T2, R> {
  override fun apply(t1: T1, t2: T2): R {
    val limitEnabled = t1 as Boolean
    val mktType = t2 as RxOptional<*>
    return (limitEnabled && mktType.value as? OrderPriceType == OrderPriceType.LIMIT)
        as R
  }
}
