/*
 * Hands back the same array instance it receives, applying no mapping.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.functions.Function

internal object ArrayIdentityMapper : Function<Array<Any>, Array<Any>> {
  override fun apply(it: Array<Any>) = it
}
