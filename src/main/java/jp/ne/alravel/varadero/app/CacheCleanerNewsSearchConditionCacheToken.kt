package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.NewsSearchConditionCache
import org.kodein.di.TypeReference

/**
 * Same type argument NewsSearchConditionCache as StatefulCacheListNewsSearchConditionCacheToken.
 */
class CacheCleanerNewsSearchConditionCacheToken : TypeReference<NewsSearchConditionCache>()
