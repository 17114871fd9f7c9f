package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.FallbackResponseCache
import org.kodein.di.TypeReference

/**
 * FallbackResponseCache, the type FallbackResponseCacheFactory constructs without the receiver.
 */
class CacheCleanerFallbackResponseCacheToken : TypeReference<FallbackResponseCache>()
