package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.OrderSearchConditionCache
import org.kodein.di.TypeReference

/**
 * OrderSearchConditionCache, shared with CacheCleanerOrderSearchConditionCacheToken; fifth entry in
 * the list.
 */
class StatefulCacheListOrderSearchConditionCacheToken : TypeReference<OrderSearchConditionCache>()
