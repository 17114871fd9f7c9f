/*
 * Builds favorite-mode rows and marks a stock as added when it appears in the registered list.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import jp.ne.alravel.varadero.dto.KeywordStockSearchResult
import jp.ne.alravel.varadero.models.Stock

class FavoriteSearchCellFactory(private val registeredStocks: List<Stock>): SearchCellFactory {
    /**
     * contains depends on Stock equality and scans the list once for each cell.
     */
    override fun createCell(stock: Stock, result: KeywordStockSearchResult?, highlight: Boolean): StockSearchResultItem =
        FavoriteAddResultModel(stock, registeredStocks.contains(stock), highlight)
}
