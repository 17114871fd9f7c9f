/*
 * Styles one indicator table cell from its row and column index by merging padding and a border
 * into the cell's style. Every cell starts with the standard padding on all sides.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.view.ViewGroup
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.DimensionUtils

internal object IndicatorTableCellStyle : Function3<Int, Int, ViewGroup, Unit> {
    override fun invoke(rowIndex: Int, colIndex: Int, cell: ViewGroup) {
        mergeStyleWith(cell) { style, context ->
            style.setPaddingAll(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_view_padding))
            // Even columns (0, 2, …) get the view margin as left padding, and odd columns get it
            // as right padding. This replaces the value set by setPaddingAll.
            if (colIndex % 2 == 0) {
                style.paddingLeft(DimensionUtils.toPixelSize(context, VNViewStyle.margin))
            }
            else {
                style.paddingRight(DimensionUtils.toPixelSize(context, VNViewStyle.margin))
            }
            // Only rows after row 0 get a top border, so no line is drawn above the first row.
            if (rowIndex > 0) {
                style.border(BorderStyle.builder(context).apply {
                    topEdge()
                }.build())
            }
        }
    }
}
