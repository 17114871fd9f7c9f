package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceSummaryConditionCache
import org.kodein.di.u

/**
 * Same type argument as StatefulCacheListRefD and DefaultResponseCacheRefF.
 */
class CacheBindingRefB0 : u<MarginBalanceSummaryConditionCache>()
