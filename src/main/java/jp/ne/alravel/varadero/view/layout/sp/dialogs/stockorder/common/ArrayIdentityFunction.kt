/*
 * Returns the incoming array itself as an RxJava Function, unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function

internal object ArrayIdentityFunction : Function<Array<Any>, Array<Any>> {
  override fun apply(it: Array<Any>) = it
}
