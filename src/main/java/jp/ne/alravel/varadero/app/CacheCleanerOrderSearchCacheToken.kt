package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.OrderSearchCache
import org.kodein.di.TypeReference

/**
 * OrderSearchCache; OrderSearchConditionCache is a separate type under
 * CacheCleanerOrderSearchConditionCacheToken.
 */
class CacheCleanerOrderSearchCacheToken : TypeReference<OrderSearchCache>()
