/*
 * Handles a tap on a browsing-history cell by navigating to "nav/stock_detail". It passes the
 * entry's stock under the "stock" key, with the cell layout's fragment as the source.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.view.View
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.router.navigate

internal class ModelClickHandler(
        private val cellLayout: BrowsingHistoryCellLayout,
        private val model: StockBrowsingHistory,
        @Suppress("UNUSED_PARAMETER")
        private val isLast: Boolean
) : ((View) -> Unit) {
    override fun invoke(view: View) {
        // When getRouter() returns null, the ?. skips navigation, so the tap does nothing.
        cellLayout.fragment.getRouter()?.navigate(
                args = mapOf(
                        "stock" to model.stock
                ),
                target = "nav/stock_detail",
                source = cellLayout.fragment)
    }

}
