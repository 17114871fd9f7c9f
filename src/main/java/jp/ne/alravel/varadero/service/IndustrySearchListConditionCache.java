/*
 * Holds an IndustrySearchListSearchCondition in a BundleBackedCache under the constant key
 * "IndustrySearchListSearchCondition", which is set once in the constructor and returned unchanged
 * by getBundleKey.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.IndustrySearchListSearchCondition;

import simplex.laguna.util.cache.BundleBackedCache;

public final class IndustrySearchListConditionCache extends BundleBackedCache<IndustrySearchListSearchCondition> {

    private final String cacheKey;

    public IndustrySearchListConditionCache() {
        this.cacheKey = "IndustrySearchListSearchCondition";
    }

    @Override
    protected String getBundleKey() {
        return cacheKey;
    }
}
