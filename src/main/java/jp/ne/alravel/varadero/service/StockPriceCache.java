/*
 * JsonCache from Stock to StockPrice, constructed with a MAX_SIZE of 300 and the CacheStore
 * default expiry.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.models.Stock;
import jp.ne.alravel.varadero.models.StockPrice;

import simplex.laguna.util.cache.CacheStore;
import simplex.laguna.util.cache.JsonCache;

/**
 * A cache for stock price.
 */
public final class StockPriceCache extends JsonCache<Stock, StockPrice> {

    private static final int MAX_SIZE = 300;

    public StockPriceCache() {
        // Passes 30 as the third argument, the largest value among these caches, where others pass
        // 10, 1 or 0.
        super(MAX_SIZE, CacheStore.DEFAULT.getDefaultExpiryMillis(), 30, false, false);
    }

    public enum Type {
        STOCK_BOARD,
        QUOTE
    }

}
