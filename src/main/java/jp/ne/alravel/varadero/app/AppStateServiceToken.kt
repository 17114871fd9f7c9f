package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ChartDataCache

import org.kodein.di.TypeReference

/**
 * Type key for ChartDataCache, distinct from the ChartDataCache2 token.
 */
class AppStateServiceToken : TypeReference<ChartDataCache>()
