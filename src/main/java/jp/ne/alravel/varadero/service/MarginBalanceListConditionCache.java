/*
 * Stores a MarginBalanceListSearchCondition through BundleBackedCache under the key set once in
 * the constructor.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.MarginBalanceListSearchCondition;

import simplex.laguna.util.cache.BundleBackedCache;

/**
 * Cache for search conditions for marginBalanceList.
 */
public final class MarginBalanceListConditionCache extends BundleBackedCache<MarginBalanceListSearchCondition> {

    private final String cacheKey;

    public MarginBalanceListConditionCache() {
        // The key is named after the condition class, as in the other condition caches here except
        // the news one.
        this.cacheKey = "MarginBalanceListSearchCondition";
    }

    @Override
    protected String getBundleKey() {
        return cacheKey;
    }
}
