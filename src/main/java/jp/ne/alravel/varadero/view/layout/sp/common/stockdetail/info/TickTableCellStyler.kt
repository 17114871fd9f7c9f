/*
 * Styles each tick table cell from its row and column index. Horizontal spacing comes from
 * VNViewStyle.margin. Every cell gets large vertical padding, and only rows 0 to 2 get a bottom
 * border.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.dimenPixels
import simplex.laguna.ui.util.resolvePixels
import simplex.laguna.ui.views.GridColumn

object TickTableCellStyler : (Int, Int, GridColumn) -> Unit {
    override fun invoke(row: Int, column: Int, cell: GridColumn) {
        cell.mergeStyleWith { context ->
            when {
                // This case must come before the plain column 0 case, because when takes the first
                // match. Row 3, column 0 gets padding instead of a left margin.
                row == 3 && column == 0 -> paddingLeft(context.resolvePixels(VNViewStyle.margin))
                column == 0 ->  marginLeft(context.resolvePixels(VNViewStyle.margin))
                else -> paddingRight(context.resolvePixels(VNViewStyle.margin))
            }
            paddingVertical(context.dimenPixels(R.dimen.lg_view_padding_large))
            // Rows 0, 1 and 2 get a bottom edge, but row 3 and later rows get none. So row 2 shows
            // a line under it, while row 3 does not.
            if (row < 3) {
                border(BorderStyle.builder(context).apply { bottomEdge() }.build())
            }
        }
    }
}
