/*
 * Keeps an ExecutionSearchCondition in a BundleBackedCache; getBundleKey returns the key
 * "ExecutionSearchCondition", which is assigned once to a final field in the constructor.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.ExecutionSearchCondition;

import simplex.laguna.util.cache.BundleBackedCache;

public final class ExecutionSearchConditionCache extends BundleBackedCache<ExecutionSearchCondition> {

    private final String cacheKey;

    public ExecutionSearchConditionCache() {
        this.cacheKey = "ExecutionSearchCondition";
    }

    @Override
    protected String getBundleKey() {
        return cacheKey;
    }
}
