package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceSummaryConditionCache
import org.kodein.di.TypeReference

/**
 * MarginBalanceSummaryConditionCache, like
 * DefaultResponseCacheMarginBalanceSummaryConditionCacheToken; fourth StatefulCacheListFactory
 * entry.
 */
class StatefulCacheListMarginBalanceSummaryConditionCacheToken : TypeReference<MarginBalanceSummaryConditionCache>()
