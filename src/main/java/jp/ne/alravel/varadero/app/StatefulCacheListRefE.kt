package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.OrderSearchConditionCache
import org.kodein.di.u

/**
 * OrderSearchConditionCache, shared with CacheBindingRefC0; fifth entry in the list.
 */
class StatefulCacheListRefE : u<OrderSearchConditionCache>()
