/*
 * Style callback for the segment control, with the horizontal margin taken from the shared
 * VNViewStyle.margin value and a fixed vertical margin of 16 dp, both converted by
 * DimensionUtils.dpToPx.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object SegmentStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.marginHorizontal = DimensionUtils.dpToPx(context, VNViewStyle.margin)
        style.marginVertical = DimensionUtils.dpToPx(context, 16)
    }
}
