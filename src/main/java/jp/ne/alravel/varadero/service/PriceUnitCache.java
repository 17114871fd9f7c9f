/*
 * JsonCache that holds PriceUnit lists under keys of any type.
 */
package jp.ne.alravel.varadero.service;

import java.util.List;

import jp.ne.alravel.varadero.models.PriceUnit;

import simplex.laguna.util.cache.JsonCache;

public final class PriceUnitCache extends JsonCache<Object, List<? extends PriceUnit>> {

    private static final int MAX_SIZE = 100;
    /**
     * Passed as the second argument, where the other caches here pass the CacheStore default
     * expiry.
     */
    private static final long EXPIRATION_TIME = -1L;

    public PriceUnitCache() {
        super(MAX_SIZE, EXPIRATION_TIME, 0, false, false);
    }
}
