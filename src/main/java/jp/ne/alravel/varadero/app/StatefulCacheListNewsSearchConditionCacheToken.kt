package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.NewsSearchConditionCache
import org.kodein.di.TypeReference

/**
 * Type argument NewsSearchConditionCache, shared with CacheCleanerNewsSearchConditionCacheToken;
 * first list entry.
 */
class StatefulCacheListNewsSearchConditionCacheToken : TypeReference<NewsSearchConditionCache>()
