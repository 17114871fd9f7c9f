/*
 * Margin balance summary search cache: SearchCacheBase typed with
 * MarginBalanceSummarySearchCondition requests, IQH83Response responses and
 * MarginBalanceSummaryItem cells; nothing else is configured.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.IQH83Response;
import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition;
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummaryItem;

public final class MarginBalanceSummaryCache extends SearchCacheBase<MarginBalanceSummarySearchCondition, IQH83Response, MarginBalanceSummaryItem> {

    // no need to configure.
}
