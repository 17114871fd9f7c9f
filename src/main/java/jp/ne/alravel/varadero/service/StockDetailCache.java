/*
 * JsonCache from Stock to StockDetail, built with a MAX_SIZE of 10, the CacheStore default expiry,
 * and 1 as the third argument.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.models.Stock;
import jp.ne.alravel.varadero.models.StockDetail;

import simplex.laguna.util.cache.CacheStore;
import simplex.laguna.util.cache.JsonCache;

public final class StockDetailCache extends JsonCache<Stock, StockDetail> {

    private static final int MAX_SIZE = 10;

    public StockDetailCache() {
        super(MAX_SIZE, CacheStore.DEFAULT.getDefaultExpiryMillis(), 1, false, false);
    }
}
