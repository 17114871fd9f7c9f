package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.service.ChartDataCache
import org.kodein.di.u

/**
 * ChartDataCache; ChartDataCache2 belongs to CacheBindingRefM instead.
 */
class CacheBindingRefN : u<ChartDataCache>()
