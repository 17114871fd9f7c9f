/*
 * For every grid column, merges in a GeneralMarginShortColumnStyle keyed on the row index; the
 * column index is ignored.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.views.GridColumn

object GeneralMarginShortColumnLambda : Function3<Int, Int, GridColumn, Unit> {
    override fun invoke(rowIndex: Int, columnIndex: Int, cell: GridColumn) {
        cell.mergeStyleWith(GeneralMarginShortColumnStyle(rowIndex))
    }
}
