/*
 * Pairs two RxOptional inputs without unwrapping them, so an empty value stays an empty optional
 * inside the Pair.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction
import simplex.laguna.core.rx.RxOptional

internal class OptionalPairCombiner<T1 : Any, T2 : Any, R : Any>
  : BiFunction<T1, T2, R> {
  override fun apply(t1: T1, t2: T2): R {
    val fst = t1 as RxOptional<*>
    val snd = t2 as RxOptional<*>
    return (fst to snd) as R
  }
}
