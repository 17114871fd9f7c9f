/*
 * Keeps an OrderSearchCondition in a BundleBackedCache; getBundleKey returns
 * "OrderSearchCondition", the final key assigned in the constructor.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.OrderSearchCondition;

import simplex.laguna.util.cache.BundleBackedCache;

public final class OrderSearchConditionCache extends BundleBackedCache<OrderSearchCondition> {

    private final String cacheKey;

    public OrderSearchConditionCache() {
        this.cacheKey = "OrderSearchCondition";
    }

    @Override
    protected String getBundleKey() {
        return cacheKey;
    }
}
