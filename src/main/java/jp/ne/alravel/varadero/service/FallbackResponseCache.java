package jp.ne.alravel.varadero.service;

import simplex.laguna.util.cache.CacheRegistry;

/**
 * Same empty CacheRegistry subclass as DefaultResponseCache, kept as a distinct type.
 */
public final class FallbackResponseCache extends CacheRegistry {

    // no need to configure.

}
