package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.BoardChartCache
import org.kodein.di.TypeReference

/**
 * BoardChartCache; ChartDataCache2 belongs to CacheCleanerChartDataCache2Token instead.
 */
class CacheCleanerBoardChartCacheToken : TypeReference<BoardChartCache>()
