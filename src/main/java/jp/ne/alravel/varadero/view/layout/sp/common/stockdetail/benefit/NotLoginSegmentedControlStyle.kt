/*
 * Outer box for the segmented control, with the shared horizontal margin, 16 dp above and below,
 * and 4 dp rounded corners.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object NotLoginSegmentedControlStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.marginHorizontal = DimensionUtils.dp(context, VNViewStyle.margin)
        style.marginVertical = DimensionUtils.dp(context, 16)
        // cornerRadius takes a Float, so the integer pixel value from dp is converted here.
        style.cornerRadius = DimensionUtils.dp(context, 4).toFloat()
    }
}
