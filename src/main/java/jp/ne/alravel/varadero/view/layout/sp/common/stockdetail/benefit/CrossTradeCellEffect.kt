/*
 * A per-cell hook that merges a CrossTradeCellStyle built from the column index into each grid
 * cell; the row index is ignored.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.view.ViewGroup
import simplex.laguna.ui.style.mergeStyleWith

internal object CrossTradeCellEffect : (Int, Int, ViewGroup) -> Unit {
    override fun invoke(rowIndex: Int, colIndex: Int, cell: ViewGroup) {
        cell.mergeStyleWith(CrossTradeCellStyle(colIndex))
    }
}
