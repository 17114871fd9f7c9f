package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.MarginBalanceSummaryConditionCache
import org.kodein.di.TypeReference

/**
 * Same type argument as StatefulCacheListMarginBalanceSummaryConditionCacheToken and
 * DefaultResponseCacheMarginBalanceSummaryConditionCacheToken.
 */
class CacheCleanerMarginBalanceSummaryConditionCacheToken : TypeReference<MarginBalanceSummaryConditionCache>()
