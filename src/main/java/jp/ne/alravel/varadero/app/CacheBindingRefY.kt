package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.NewsSearchConditionCache
import org.kodein.di.u

/**
 * Same type argument NewsSearchConditionCache as StatefulCacheListRefA.
 */
class CacheBindingRefY : u<NewsSearchConditionCache>()
