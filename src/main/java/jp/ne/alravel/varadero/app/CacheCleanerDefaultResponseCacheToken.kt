package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.DefaultResponseCache
import org.kodein.di.TypeReference

/**
 * DefaultResponseCache, built by DefaultResponseCacheFactory with six lookups.
 */
class CacheCleanerDefaultResponseCacheToken : TypeReference<DefaultResponseCache>()
