/*
 * Style callback for a fixed-height row. It sets the row's size and padding and the theme's
 * primary background color, then a thin bottom divider that starts after a left inset.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

private object CrossOrderRowStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        // With 12dp of padding at the top and bottom, a 60dp row leaves 36dp for its content.
        style.height = DimensionUtils.dp(context, 60)
        style.paddingVertical = DimensionUtils.dp(context, 12)
        style.paddingHorizontal = DimensionUtils.dp(context, VNViewStyle.margin)
        style.setBackgroundColorAttr(R.attr.lg_color_background)
        // The divider is shifted right by FormComponentStyle.innerSpacing converted from dp to
        // pixels, so it does not reach the row's left edge.
        style.border = BorderStyle.builder(context).also {
            it.thinWidth()
            it.bottomEdge()
            it.leftInset(DimensionUtils.dp(context, FormComponentStyle.innerSpacing))
        }.build()
    }
}
