/*
 * Packs two Boolean inputs into a Kotlin Pair for RxJava; non-Boolean inputs throw
 * ClassCastException.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction

internal class BooleanPairCombiner<T1 : Any, T2 : Any, R : Any>
  : BiFunction<T1, T2, R> {
  override fun apply(t1: T1, t2: T2): R {
    return (t1 as Boolean to t2 as Boolean) as R
  }
}
