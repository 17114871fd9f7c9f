/*
 * Styles one credit table cell from its row and column index: every cell gets uniform padding from
 * a dimension resource and a bottom border, and some edge cells have one side's padding replaced
 * by the standard style margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.view.ViewGroup
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.resDimensionPx
import simplex.laguna.ui.util.styleDimensionPx

internal object CreditTableCellDecorator : (Int, Int, ViewGroup) -> Unit {

    override fun invoke(rowIndex: Int, colIndex: Int, cell: ViewGroup) {
        mergeStyleWith(cell) { style, it ->
            style.setPaddingAll(it.resDimensionPx(R.dimen.lg_view_padding))
            when (colIndex) {
                0 -> style.setPaddingLeft(it.styleDimensionPx(VNViewStyle.margin))
                // Row 0 keeps the default right padding, so (row 2, col 3) gets the margin but
                // (row 0, col 3) does not; other columns keep the uniform padding.
                3 -> if (rowIndex > 0) style.setPaddingRight(it.styleDimensionPx(VNViewStyle.margin))
            }
            val border = Border.builder(it)
            border.bottomEdge()
            style.setBorder(border.build())
        }
    }
}
