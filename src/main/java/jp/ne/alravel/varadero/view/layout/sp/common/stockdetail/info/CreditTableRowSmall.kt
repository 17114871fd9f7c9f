/*
 * Fixes a table row's height at 30 dp, converted to pixels through the row's own context; it is
 * the shorter counterpart of the 50 dp large row.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.views.TableRow

internal object CreditTableRowSmall : (TableRow) -> Unit {

    override fun invoke(tableRow: TableRow) {
        mergeStyleWith(tableRow) { style, _ ->
            style.setHeight(tableRow.context.dpToPx(30f))
        }
    }
}
