/*
 * Reports whether a new price differs from the original one.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction
import java.math.BigDecimal
import simplex.laguna.core.rx.RxOptional

internal class PriceChangedFilter<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {
  override fun apply(t1: T1, t2: T2): R {
    val origPrice = (t1 as RxOptional<*>).value as? BigDecimal
    val newPrice = (t2 as RxOptional<*>).value as? BigDecimal
    // compareTo ignores scale, so 100 and 100.00 are equal and give false; a missing price on
    // either side gives true.
    return (origPrice == null || newPrice == null || origPrice.compareTo(newPrice) != 0)
        as R
  }
}
