package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.OrderSearchCondition;

import simplex.laguna.util.cache.KeyedCache;

public final class OrderSearchConditionCache extends KeyedCache<OrderSearchCondition> {

    private final String cacheKey;

    public OrderSearchConditionCache() {
        // Same fixed key for every instance, matching the OrderSearchCondition class name.
        this.cacheKey = "OrderSearchCondition";
    }

    @Override
    protected String getCacheKey() {
        return cacheKey;
    }
}
