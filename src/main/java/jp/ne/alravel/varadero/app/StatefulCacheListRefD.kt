package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceSummaryConditionCache
import org.kodein.di.u

/**
 * MarginBalanceSummaryConditionCache, like DefaultResponseCacheRefF; fourth
 * StatefulCacheListFactory entry.
 */
class StatefulCacheListRefD : u<MarginBalanceSummaryConditionCache>()
