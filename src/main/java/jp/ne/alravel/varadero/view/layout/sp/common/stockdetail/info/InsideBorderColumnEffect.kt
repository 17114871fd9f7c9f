/*
 * Applies the InsideBorderStyleApplier border to every column except the first in each row;
 * rowIndex is not read.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.views.GridColumn

internal object InsideBorderColumnEffect : Function3<Int, Int, GridColumn, Unit> {
    override fun invoke(rowIndex: Int, columnIndex: Int, column: GridColumn) {
        // For example, with three columns, indexes 1 and 2 each get a left edge.
        if (columnIndex != 0) {
            // 最左セル以外に枠線
            column.mergeStyleWith(InsideBorderStyleApplier)
        }
    }
}
