package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.IndustrySearchListConditionCache
import org.kodein.di.u

/**
 * IndustrySearchListConditionCache, shared with CacheBindingRefB; seventh and last list entry.
 */
class StatefulCacheListRefG : u<IndustrySearchListConditionCache>()
