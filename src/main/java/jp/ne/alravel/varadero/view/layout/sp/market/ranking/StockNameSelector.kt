/*
 * Returns a stock's name, or null when the stock is null.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import jp.ne.alravel.varadero.models.Stock

internal object StockNameSelector : (Stock?) -> String? {
    override fun invoke(stock: Stock?): String? {
        return stock?.name
    }
}
