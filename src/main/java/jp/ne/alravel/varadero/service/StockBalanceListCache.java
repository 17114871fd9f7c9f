/*
 * Stock balance list search cache: SearchCacheBase typed with StockBalanceListSearchCondition,
 * IQH02Response and StockBalanceListCellModel, with no behaviour added.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.IQH02Response;
import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition;
import jp.ne.alravel.varadero.view.inquiry.stockbalance.StockBalanceListCellModel;

public final class StockBalanceListCache extends SearchCacheBase<StockBalanceListSearchCondition, IQH02Response, StockBalanceListCellModel> {

    // no need to configure.
}
