/*
 * Sets the outer spacing of the order-condition-type element with margins only, and no padding.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object OrderConditionTypeStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(it: MutableStyle, context: Context): Unit = with(it) {
        // The side margins use the shared VNViewStyle.margin, which keeps them aligned with the
        // amount padding.
        setMarginHorizontal(DimensionUtils.dp(context, VNViewStyle.margin))
        // The bottom margin of 20 dp is larger than the top margin of 12 dp.
        setMarginBottom(DimensionUtils.dp(context, 20))
        setMarginTop(DimensionUtils.dp(context, 12))
    }
}
