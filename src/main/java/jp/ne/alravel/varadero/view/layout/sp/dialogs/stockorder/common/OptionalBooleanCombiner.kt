/*
 * Pairs the RxOptional first input as is with the Boolean second input; wrong input types throw
 * ClassCastException.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction
import simplex.laguna.core.rx.RxOptional

internal class OptionalBooleanCombiner<T1 : Any, T2 : Any, R : Any>
  : BiFunction<T1, T2, R> {
  override fun apply(t1: T1, t2: T2): R {
    val stock = t1 as RxOptional<*>
    val allConds = t2 as Boolean
    return (stock to allConds) as R
  }
}
