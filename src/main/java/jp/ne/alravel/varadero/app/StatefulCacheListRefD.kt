package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceSummaryConditionCache
import org.kodein.di.TypeReference

/**
 * MarginBalanceSummaryConditionCache, like DefaultResponseCacheRefF; fourth
 * StatefulCacheListFactory entry.
 */
class StatefulCacheListRefD : TypeReference<MarginBalanceSummaryConditionCache>()
