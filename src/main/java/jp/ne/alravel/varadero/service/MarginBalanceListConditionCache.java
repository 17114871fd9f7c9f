package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.MarginBalanceListSearchCondition;

import simplex.laguna.util.cache.KeyedCache;

/**
 * Cache for search conditions for marginBalanceList.
 */
public final class MarginBalanceListConditionCache extends KeyedCache<MarginBalanceListSearchCondition> {

    private final String cacheKey;

    public MarginBalanceListConditionCache() {
        // Key equals the DTO's simple name, which is also the request type of
        // MarginBalanceListCache.
        this.cacheKey = "MarginBalanceListSearchCondition";
    }

    @Override
    protected String getCacheKey() {
        return cacheKey;
    }
}
