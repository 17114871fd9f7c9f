package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.NewsSearchCache
import org.kodein.di.TypeReference

/**
 * Fixes NewsSearchCache; NewsSearchConditionCache belongs to
 * CacheCleanerNewsSearchConditionCacheToken instead.
 */
class CacheCleanerNewsSearchCacheToken : TypeReference<NewsSearchCache>()
