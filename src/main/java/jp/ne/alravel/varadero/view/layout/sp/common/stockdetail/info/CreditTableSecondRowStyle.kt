/*
 * Merges the same fixed 50 dp height into a TableRow as CreditTableRowStyle does; the two bodies
 * are identical.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import simplex.laguna.ui.util.dp
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.views.TableRow

object CreditTableSecondRowStyle : (TableRow) -> Unit {

    override fun invoke(v: TableRow) {
        v.mergeStyleWith {
            height(v.context.dp(50f))
        }
    }

}
