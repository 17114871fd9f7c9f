/*
 * Style callback that fixes a header at 46dp tall, padded horizontally by VNViewStyle.margin and
 * by 8dp at the bottom only.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object SectionHeaderStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        // Only bottom padding is set, so of the fixed 46dp height, 38dp remain above that padding
        // for the content.
        style.paddingBottom = DimensionUtils.dp(context, 8)
        style.paddingHorizontal = DimensionUtils.dp(context, VNViewStyle.margin)
        style.height = DimensionUtils.dp(context, 46)
    }
}
