/*
 * A column hook that merges a left divider into every grid column except index 0, so rules appear
 * only between columns.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.views.GridColumn

internal object InsideBorderColColumnEffect : (Int, Int, GridColumn) -> Unit {
    override fun invoke(rowIndex: Int, colIndex: Int, col: GridColumn) {
        if (colIndex != 0) {
            col.mergeStyleWith(InsideBorderColStyle)
        }
    }
}
