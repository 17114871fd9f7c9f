package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition;

import simplex.laguna.util.cache.KeyedCache;

/**
 * Cache for search conditions for stockBalanceList.
 */
public final class StockBalanceListConditionCache extends KeyedCache<StockBalanceListSearchCondition> {

    private final String cacheKey;

    public StockBalanceListConditionCache() {
        // Key matches the DTO class name StockBalanceListSearchCondition, not this cache's own
        // class name.
        this.cacheKey = "StockBalanceListSearchCondition";
    }

    @Override
    protected String getCacheKey() {
        return cacheKey;
    }
}
