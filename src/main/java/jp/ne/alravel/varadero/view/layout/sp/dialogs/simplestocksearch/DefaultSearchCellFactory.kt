/*
 * Builds a plain search row for each stock, passing the search result and highlight flag through
 * unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import jp.ne.alravel.varadero.dto.KeywordStockSearchResult
import jp.ne.alravel.varadero.models.Stock

class DefaultSearchCellFactory: SearchCellFactory {
    override fun createCell(stock: Stock, result: KeywordStockSearchResult?, highlight: Boolean): StockSearchResultItem =
        StockSearchResultItem(stock, result, highlight)
}
