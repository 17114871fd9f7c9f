/*
 * Keeps a NewsSearchCondition in a BundleBackedCache under a constant key.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.NewsSearchCondition;

import simplex.laguna.util.cache.BundleBackedCache;

/**
 * Cache for search conditions for news search.
 */
public final class NewsSearchConditionCache extends BundleBackedCache<NewsSearchCondition> {

    private final String cacheKey;

    public NewsSearchConditionCache() {
        // The key is "MarketNewsSearchCondition", not the class name, unlike the other condition
        // caches here.
        this.cacheKey = "MarketNewsSearchCondition";
    }

    @Override
    protected String getBundleKey() {
        return cacheKey;
    }
}
