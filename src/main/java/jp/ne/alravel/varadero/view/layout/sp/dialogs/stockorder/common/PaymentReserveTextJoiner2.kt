/*
 * Concatenates the two inputs as Strings and casts the result to R; for example, "A" and "B" give
 * "AB".
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.BiFunction

internal class PaymentReserveTextJoiner2<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {

  override fun apply(t1: T1, t2: T2): R =
    @Suppress("UNCHECKED_CAST") ((t1 as String) + (t2 as String)) as R

}
