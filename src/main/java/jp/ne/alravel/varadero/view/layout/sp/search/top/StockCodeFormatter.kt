/*
 * Builds the cell's second line as the stock code, a space and the exchange name, for example
 * "1234" and "ABC" give "1234 ABC". A null exchange name yields the stock code alone.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import jp.ne.alravel.varadero.models.StockBrowsingHistory

internal class StockCodeFormatter(
        private val cellLayout: BrowsingHistoryCellLayout,
        private val model: StockBrowsingHistory,
        private val isLast: Boolean
) : Function1<String?, String> {
    override fun invoke(exchangeName: String?): String {
        return if (exchangeName != null) {
            "${model.stockCode} $exchangeName"
        } else {
            model.stockCode
        }
    }
}
