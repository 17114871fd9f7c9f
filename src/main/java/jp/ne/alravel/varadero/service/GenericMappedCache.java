/*
 * MappedResponseCache built with 5, whose createCache returns a new, untyped GenericResponseCache
 * each time it is called.
 */
package jp.ne.alravel.varadero.service;

import simplex.laguna.util.cache.MappedResponseCache;

public final class GenericMappedCache extends MappedResponseCache<GenericResponseCache> {

    public GenericMappedCache() {
        super(5);
    }

    @Override
    public GenericResponseCache createCache() {
        return new GenericResponseCache();
    }

}
