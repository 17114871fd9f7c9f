/*
 * Stores a StockBalanceListSearchCondition via BundleBackedCache under a key fixed at
 * construction.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition;

import simplex.laguna.util.cache.BundleBackedCache;

/**
 * Cache for search conditions for stockBalanceList.
 */
public final class StockBalanceListConditionCache extends BundleBackedCache<StockBalanceListSearchCondition> {

    private final String cacheKey;

    public StockBalanceListConditionCache() {
        // The key is held in a final field, so getBundleKey returns the same key for the whole
        // life of the object.
        this.cacheKey = "StockBalanceListSearchCondition";
    }

    @Override
    protected String getBundleKey() {
        return cacheKey;
    }
}
