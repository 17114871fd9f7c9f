package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ChartDataCache2
import org.kodein.di.TypeReference

/**
 * ChartDataCache2, a separate type from BoardChartCache in CacheCleanerBoardChartCacheToken.
 */
class CacheCleanerChartDataCache2Token : TypeReference<ChartDataCache2>()
