/*
 * Passes its array argument straight through as the result, unaltered.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function

internal object ArrayPassThrough : Function<Array<Any>, Array<Any>> {
  override fun apply(it: Array<Any>) = it
}
