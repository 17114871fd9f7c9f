package jp.ne.alravel.varadero.service;

import simplex.laguna.util.cache.CacheRegistry;

/**
 * Same empty CacheRegistry subclass as FallbackResponseCache, kept as a distinct type.
 */
public final class DefaultResponseCache extends CacheRegistry {
    // no need to configure.
}
