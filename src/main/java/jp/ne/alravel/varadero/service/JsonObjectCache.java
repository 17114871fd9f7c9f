/*
 * JsonCache from String to JSONObject that uses the CacheStore default expiry; set only forwards
 * to the inherited put.
 */
package jp.ne.alravel.varadero.service;

import org.json.JSONObject;

import simplex.laguna.util.cache.CacheStore;
import simplex.laguna.util.cache.JsonCache;

/**
 * Cache class for key is String, value is JSONObject
 */
public final class JsonObjectCache extends JsonCache<String, JSONObject> {

    public JsonObjectCache() {
        super(1, CacheStore.DEFAULT.getDefaultExpiryMillis(), 0, false, false);
    }

    /**
     * No read wrapper is added here, so reads go through the inherited getValue.
     */
    public void set(String key, JSONObject value) {
        put(key, value);
    }
}
