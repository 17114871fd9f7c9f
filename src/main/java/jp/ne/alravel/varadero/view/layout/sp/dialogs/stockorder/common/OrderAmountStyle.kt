/*
 * Styles the order-amount element with content aligned to the end and an 8 dp top margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object OrderAmountStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(it: MutableStyle, context: Context): Unit = with(it) {
        setGravity(Gravity.END)
        // This is twice the 4 dp top margin used by OrderAmountForCrossOrder2InputStyle.
        setMarginTop(DimensionUtils.dp(context, 8))
    }
}
