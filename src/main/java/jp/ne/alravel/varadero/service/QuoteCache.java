package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.models.SymbolPrice;
import jp.ne.alravel.varadero.models.Symbol;

import simplex.laguna.util.cache.CacheStore;
import simplex.laguna.util.cache.JsonCache;

public final class QuoteCache extends JsonCache<Symbol, SymbolPrice> {

    private static final int MAX_SIZE = 100;

    public QuoteCache() {
        // Keyed by Symbol like ChartDataCache2, but with size 100 and a third argument of 10.
        super(MAX_SIZE, CacheStore.DEFAULT.getDefaultExpiryMillis(), 10, false, false);
    }

    /** The cached price of a market index or foreign exchange, or null. */
    public SymbolPrice getPrice(Symbol symbol) {
        return getValue(symbol);
    }
}
