/*
 * Stores a MarginBalanceSummarySearchCondition via BundleBackedCache; getBundleKey returns the
 * constant set in the constructor.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.MarginBalanceSummarySearchCondition;

import simplex.laguna.util.cache.BundleBackedCache;

/**
 * Cache for search conditions for marginBalanceSummary.
 */
public final class MarginBalanceSummaryConditionCache extends BundleBackedCache<MarginBalanceSummarySearchCondition> {

    private final String cacheKey;

    public MarginBalanceSummaryConditionCache() {
        // The key is held in a final field, so getBundleKey returns the same key for the whole
        // life of the object.
        this.cacheKey = "MarginBalanceSummarySearchCondition";
    }

    @Override
    protected String getBundleKey() {
        return cacheKey;
    }
}
