package jp.ne.alravel.varadero.service;

import simplex.laguna.util.cache.SimpleCache;

/**
 * Same empty SimpleCache subclass as FallbackResponseCache, kept as a distinct type.
 */
public final class DefaultResponseCache extends SimpleCache {
    // no need to configure.
}
