package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.IndustrySearchListConditionCache
import org.kodein.di.u

/**
 * Same type argument IndustrySearchListConditionCache as StatefulCacheListRefG.
 */
class CacheBindingRefB : u<IndustrySearchListConditionCache>()
