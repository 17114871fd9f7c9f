/*
 * Tick search cache: SearchCacheBase typed with IQH01Request, IQH01Response and TickItem cells;
 * nothing else is configured.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.IQH01Request;
import jp.ne.alravel.varadero.dto.IQH01Response;
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.tick.TickItem;

public final class StockDetailTickCache extends SearchCacheBase<IQH01Request, IQH01Response, TickItem> {

    // no need to configure.
}
