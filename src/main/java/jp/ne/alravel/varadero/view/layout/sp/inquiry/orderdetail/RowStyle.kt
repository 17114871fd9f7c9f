/*
 * Style callback for a row of height VNViewStyle.rowHeight whose children are centered on the
 * cross axis. Under it runs a thin bottom divider with a left inset.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

private object RowStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.height = DimensionUtils.dp(context, VNViewStyle.rowHeight)
        style.paddingLeft = DimensionUtils.dp(context, VNViewStyle.margin)
        // The right padding is VNViewStyle.margin in dp minus the lg_view_margin_large dimension,
        // both in pixels, so its size depends on the theme's dimension value.
        style.paddingRight = DimensionUtils.dp(context, VNViewStyle.margin) -
            DimensionUtils.dimenPx(context, R.dimen.lg_view_margin_large)
        style.alignItems = YogaAlign.CENTER
        style.border = BorderStyle.builder(context).apply {
            thinWidth()
            bottomEdge()
            // The inset uses FormComponentStyle.innerSpacing, the same value as
            // CrossOrderRowStyle, so the dividers of both row kinds start at the same offset.
            leftInset(DimensionUtils.dp(context, FormComponentStyle.innerSpacing))
        }.build()
    }
}
