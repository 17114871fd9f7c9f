/*
 * Pads a notice block with the shared horizontal margin on both sides and 16 dp above and below
 * its content.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object NoticeStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.paddingHorizontal = DimensionUtils.dp(context, VNViewStyle.margin)
        style.paddingVertical = DimensionUtils.dp(context, 16)
    }
}
