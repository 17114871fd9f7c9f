/*
 * JsonCache from String to Integer, built with a MAX_SIZE of 1 and the CacheStore default expiry.
 */
package jp.ne.alravel.varadero.service;

import simplex.laguna.util.cache.CacheStore;
import simplex.laguna.util.cache.JsonCache;

public final class StringToIntegerCache extends JsonCache<String, Integer> {

    private static final int MAX_SIZE = 1;

    public StringToIntegerCache() {
        super(MAX_SIZE, CacheStore.DEFAULT.getDefaultExpiryMillis(), 0, false, false);
    }
}
