/*
 * Style hook for a TableRow that merges a fixed height of 50, converted through dp, into the row.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import simplex.laguna.ui.util.dp
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.views.TableRow

object CreditTableRowStyle : (TableRow) -> Unit {

    override fun invoke(v: TableRow) {
        v.mergeStyleWith {
            height(v.context.dp(50f))
        }
    }

}
