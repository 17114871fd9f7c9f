/*
 * Cell hook that gives every cell horizontal padding of VNViewStyle.margin and, outside row index
 * 2, a bottom border inset on the left by that same margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.views.GridColumn

object GeneralMarginDayRowStyle : (Int, Int, GridColumn) -> Unit {
    override fun invoke(rowIndex: Int, colIndex: Int, cell: GridColumn) {
        cell.mergeStyleWith { context ->
            paddingHorizontal(context.dip(VNViewStyle.margin))
            // Only row index 2 is skipped: for rows 0, 1 and 2, rows 0 and 1 get the divider and
            // row 2 does not; the column index plays no part.
            if (rowIndex != 2) {
                border(BorderStyle.builder(context).apply {
                    bottomEdge()
                    leftInset(context.dip(VNViewStyle.margin))
                }.build())
            }
        }
    }
}
