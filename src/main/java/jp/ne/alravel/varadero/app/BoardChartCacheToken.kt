package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.BoardChartCache

import org.kodein.di.TypeReference

/**
 * Type key for BoardChartCache, distinct from the ChartDataCache2 token.
 */
class BoardChartCacheToken : TypeReference<BoardChartCache>()
