/*
 * Styles each table cell by merging a PriceInfoCellStyle built from its column index; the row
 * index is ignored.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.view.ViewGroup

import simplex.laguna.ui.style.mergeStyleWith

object PriceInfoCellLayout : (Int, Int, ViewGroup) -> Unit {

    override fun invoke(rowIndex: Int, colIndex: Int, cell: ViewGroup) {
        cell.mergeStyleWith(PriceInfoCellStyle(colIndex))
    }

}
