package jp.ne.alravel.varadero.service

import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.util.cache.CacheStore
import simplex.laguna.util.cache.JsonCache

/**
 * Entries are keyed by symbol, interval and chart kind, so each combination is cached separately.
 */
class ChartDataCache : JsonCache<ChartDataCache.Key, ChartData>(
    100,
    CacheStore.DEFAULT.defaultExpiryMillis,
    10
) {

    data class Key(
        private val symbol: Stock,
        private val intervalType: IntervalType,
        private val isTimelyDisclosureLineChart: Boolean = false
    )
}
