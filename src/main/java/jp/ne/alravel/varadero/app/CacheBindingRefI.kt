package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.NewsSearchCache
import org.kodein.di.u

/**
 * Fixes NewsSearchCache; NewsSearchConditionCache belongs to CacheBindingRefY instead.
 */
class CacheBindingRefI : u<NewsSearchCache>()
