/*
 * Margin balance list search cache: SearchCacheBase typed with MarginBalanceListSearchCondition,
 * IQH49Response and MarginBalanceRow, with no behaviour added.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.IQH49Response;
import jp.ne.alravel.varadero.dto.MarginBalanceListSearchCondition;
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceRow;

public final class MarginBalanceListCache extends SearchCacheBase<MarginBalanceListSearchCondition, IQH49Response, MarginBalanceRow> {

    // no need to configure.
}
