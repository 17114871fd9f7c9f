package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ChartDataCache
import org.kodein.di.TypeReference

/**
 * ChartDataCache; ChartDataCache2 belongs to CacheBindingRefM instead.
 */
class CacheBindingRefN : TypeReference<ChartDataCache>()
