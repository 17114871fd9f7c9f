package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.OrderSearchConditionCache
import org.kodein.di.TypeReference

/**
 * Same type argument OrderSearchConditionCache as StatefulCacheListOrderSearchConditionCacheToken.
 */
class CacheCleanerOrderSearchConditionCacheToken : TypeReference<OrderSearchConditionCache>()
