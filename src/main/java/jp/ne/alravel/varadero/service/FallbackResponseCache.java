package jp.ne.alravel.varadero.service;

import simplex.laguna.util.cache.SimpleCache;

/**
 * Same empty SimpleCache subclass as DefaultResponseCache, kept as a distinct type.
 */
public final class FallbackResponseCache extends SimpleCache {

    // no need to configure.

}
