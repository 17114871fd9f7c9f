/*
 * Styles the simple-form order-amount element by adding horizontal padding only.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object OrderAmountForSimpleStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(it: MutableStyle, context: Context): Unit = with(it) {
        // The VNViewStyle.margin value goes through DimensionUtils.dp with the context, so the
        // padding matches the shared side margin.
        setPaddingHorizontal(DimensionUtils.dp(context, VNViewStyle.margin))
    }
}
