/*
 * Makes a tick table row respond to taps through exclusiveOnClick. Each tap calls the fragment's
 * refreshStockCode with the tick route string.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.TableRow

class TickRowClickBinder(private val fragment: StockDetailInfoPageFragment)  : (TableRow) -> Unit {
    override fun invoke(row: TableRow) {
        row.exclusiveOnClick {
            fragment.refreshStockCode("nav/stock_detail/tick")
        }
    }
}
