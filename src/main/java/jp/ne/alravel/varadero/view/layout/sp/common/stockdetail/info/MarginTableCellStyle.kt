/*
 * Styles each margin table cell from its row and column index. Every cell gets the standard
 * padding and a bottom border, and some cells get the view margin as left or right padding.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.view.ViewGroup
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.DimensionUtils

internal object MarginTableCellStyle : Function3<Int, Int, ViewGroup, Unit> {
    override fun invoke(rowIndex: Int, colIndex: Int, cell: ViewGroup) {
        mergeStyleWith(cell) { style, c ->
            style.setPaddingAll(DimensionUtils.getDimensionPixelSize(c, R.dimen.lg_view_padding))

            if (colIndex == 0) {
                style.paddingLeft(DimensionUtils.toPixelSize(c, VNViewStyle.margin))
            }
            else if ((colIndex == 3 && rowIndex > 0) || rowIndex >= 5) {
                style.paddingRight(DimensionUtils.toPixelSize(c, VNViewStyle.margin))
            }

            style.border(BorderStyle.builder(c).apply {
                bottomEdge()
            }.build())
        }
    }
}
