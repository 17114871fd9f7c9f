/*
 * Stock search cache: binds SearchCacheBase to IStockSearchCondition requests, StockSearchPage
 * responses and SearchResultItem cells, with no extra behaviour.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.models.IStockSearchCondition;
import jp.ne.alravel.varadero.models.StockSearchPage;
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultItem;

public final class IStockSearchCache
        extends SearchCacheBase<IStockSearchCondition, StockSearchPage, SearchResultItem> {

    // no need to configure.

}
