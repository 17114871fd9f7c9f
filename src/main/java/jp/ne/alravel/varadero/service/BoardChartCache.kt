package jp.ne.alravel.varadero.service

import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.util.cache.CacheStore
import simplex.laguna.util.cache.JsonCache

/**
 * Entries are keyed by symbol, interval and chart kind, so each combination is cached separately.
 */
class BoardChartCache : JsonCache<BoardChartCache.Key, ChartData>(
    100,
    CacheStore.DEFAULT.defaultExpiryMillis,
    10
) {

    /** [forBoard] marks the stock detail's timely-disclosure line chart, kept apart from the list charts. */
    data class Key(
        private val stock: Stock,
        private val intervalType: IntervalType,
        private val forBoard: Boolean = false
    )

    operator fun set(key: Key, value: ChartData) = put(key, value)

    companion object {
        /** The favourites list's key: a stock's chart at one interval. */
        fun Key2(stock: Stock, intervalType: IntervalType) = Key(stock, intervalType)
    }
}
