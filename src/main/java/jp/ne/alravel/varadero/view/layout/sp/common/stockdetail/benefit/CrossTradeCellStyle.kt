/*
 * Styles one cross-trade table cell with uniform padding from lg_view_padding and a thin bottom
 * border. On the first column, the left padding is widened to the shared view margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class CrossTradeCellStyle(private val colIndex: Int) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setPaddingAll(DimensionUtils.dimenToPx(context, R.dimen.lg_view_padding))
        // This must follow setPaddingAll, which would otherwise overwrite the left value; the
        // other sides keep lg_view_padding.
        if (colIndex == 0) {
            val margin = VNViewStyle.getMargin()
            style.setPaddingLeft(DimensionUtils.dpToPx(context, margin))
        }
        val border = BorderStyle.createBuilder(context)
        border.bottomEdge()
        border.thinWidth()
        style.setBorder(border.build())
    }
}
