package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.JsonObjectCache
import org.kodein.di.TypeReference

/**
 * JsonObjectCache, the type JsonCacheFactory returns a fresh instance of.
 */
class CacheCleanerJsonObjectCacheToken : TypeReference<JsonObjectCache>()
