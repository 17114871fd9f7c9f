/*
 * Caches ChartData by Symbol; putChart and getChart only forward to the inherited put and
 * getValue.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.models.ChartData;
import jp.ne.alravel.varadero.models.Symbol;

import simplex.laguna.util.cache.CacheStore;
import simplex.laguna.util.cache.JsonCache;

public final class ChartDataCache2 extends JsonCache<Symbol, ChartData> {

    public ChartDataCache2() {
        // Uses the CacheStore.DEFAULT expiry rather than a fixed one.
        super(3, CacheStore.DEFAULT.getDefaultExpiryMillis(), 0, false, false);
    }

    public void putChart(Symbol symbol, ChartData chart) {
        put(symbol, chart);
    }

    public ChartData getChart(Symbol symbol) {
        return getValue(symbol);
    }

}
