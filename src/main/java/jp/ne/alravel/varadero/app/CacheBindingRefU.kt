package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.JsonCache
import org.kodein.di.u

/**
 * JsonCache, the type JsonCacheFactory returns a fresh instance of.
 */
class CacheBindingRefU : u<JsonCache>()
