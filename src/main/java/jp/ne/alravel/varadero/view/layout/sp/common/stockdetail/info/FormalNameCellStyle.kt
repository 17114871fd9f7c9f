/*
 * Cell hook that ignores the row and column indices and merges FormalNameValueStyle into every
 * cell it is given.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.view.ViewGroup
import simplex.laguna.ui.style.mergeStyleWith

object FormalNameCellStyle : (Int, Int, ViewGroup) -> Unit {

    override fun invoke(rowIndex: Int, colIndex: Int, cell: ViewGroup) {
        cell.mergeStyleWith(FormalNameValueStyle)
    }

}
