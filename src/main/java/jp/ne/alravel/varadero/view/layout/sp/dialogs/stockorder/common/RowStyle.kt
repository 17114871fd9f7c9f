/*
 * Applies the shared row look to a mutable style: a 40dp-high horizontal row with vertically
 * centered children, side padding of the view margin, the standard background and a thin, light
 * bottom border.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object RowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setHeight(DimensionUtils.dp(context, 40))
        // With ROW direction, CENTER in alignItems centers children vertically.
        style.setFlexDirection(YogaFlexDirection.ROW)
        style.setAlignItems(YogaAlign.CENTER)
        style.setPaddingHorizontal(DimensionUtils.dp(context, VNViewStyle.margin))
        style.setBackgroundColorAttr(R.attr.lg_color_background)

        style.setBorder(BorderStyle.builder(context).apply {
            bottomEdge()
            thinWidth()
            withColor(R.attr.lg_color_border_light)
        }.build())
    }
}
