/*
 * Builds a search result row from a stock and its keyword match, flagging the first row.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch;

import jp.ne.alravel.varadero.dto.KeywordStockSearchResult;
import jp.ne.alravel.varadero.models.Stock;

public interface SearchCellFactory {
    StockSearchResultItem createCell(Stock stock, KeywordStockSearchResult result, boolean firstCell);
}
