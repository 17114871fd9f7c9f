package jp.ne.alravel.varadero.service;

import simplex.laguna.util.cache.ResponseCache;

/**
 * Generic response cache class.
 */
public final class GenericResponseCache extends ResponseCache<Object> {
    // no need to configure.
}
