/*
 * Turns a TradeType into its display string for the given Context through toEnumString, as a plain
 * function object.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.enums.TradeType
import simplex.laguna.core.extensions.toEnumString

internal object RepaymentMethodTypeFormatter : (Context, TradeType) -> String {
  override fun invoke(ctx: Context, v: TradeType) = v.toEnumString(ctx)
}
