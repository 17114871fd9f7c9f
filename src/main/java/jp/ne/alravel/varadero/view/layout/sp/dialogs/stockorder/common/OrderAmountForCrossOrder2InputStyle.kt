/*
 * Styles the order-amount element of the second cross-order input: content aligned to the end and
 * a 4 dp top margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object OrderAmountForCrossOrder2InputStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(it: MutableStyle, context: Context): Unit = with(it) {
        setGravity(Gravity.END)
        // This is half of OrderAmountStyle's 8 dp top margin, with the same gravity.
        setMarginTop(DimensionUtils.dp(context, 4))
    }
}
