/*
 * Loads chart bars for market indexes and foreign-exchange symbols during polling and sets
 * per-symbol minimum intervals between polls. loadChartData picks a fetch route from the symbol's
 * type, whether it is domestic or foreign, and the login state. Each route takes a bar count from
 * getBarCountToFetch and a per-request cap, and hands both to shotgunRequest. shotgunRequest also
 * gets a lambda that calls a ChartData finder with the lastFetchedAt and symbol values it
 * supplies. The bars it returns are wrapped in a ChartData for the condition's interval type.
 */
package jp.ne.alravel.varadero.dao.http.subscriber

import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.isIntradayChart
import jp.ne.alravel.varadero.models.ChartBarData
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.ForeignExchange
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.isDomestic
import jp.ne.alravel.varadero.models.isForeign
import org.kodein.di.Kodein

/**
 * マルチソースチャートのインターバル取得/ポーリング
 */
class AnySymbolChartSubscriber(kodein: Kodein) : ChartSubscriber(kodein) {
    /**
     * Symbols that are not a MarketIndex or a ForeignExchange fall to the else branch and yield
     * null. So does a MarketIndex that is neither domestic nor foreign.
     */
    override suspend fun loadChartData(condition: ChartCondition): ChartData? = with(condition.symbol) {
        val isLoggedIn = loginSessionHolder.isLoggedIn
        when {
            this is MarketIndex && this.isDomestic && !isLoggedIn -> fetchInternalMarketIndexChartData(this, condition)
            this is MarketIndex && this.isDomestic && isLoggedIn -> fetchInternalMarketIndexChartDataWithLogin(this, condition)
            this is MarketIndex && this.isForeign -> fetchExternalMarketIndexChartData(this, condition)
            this is ForeignExchange -> fetchFxChartData(this, condition)
            else -> null
        }
    }

    suspend fun fetchExternalMarketIndexChartData(index: MarketIndex, condition: ChartCondition): ChartData {
        val numberOfBars = getBarCountToFetch(condition)
        // External indexes use a cap of 50 bars per request, while FX and internal indexes use up
        // to 200.
        val maxNumberOfBarsToFetchAtOnce = 50
        val data = shotgunRequest<String, ChartBarData>(numberOfBars, maxNumberOfBarsToFetchAtOnce) { lastFetchedAt, symbol ->
            ChartData.findExternalIndexChartData(ScreenId.POLLING, index, condition.intervalType, lastFetchedAt, symbol)
        }
        return ChartData(condition.intervalType).also {
            it.bars = data
        }
    }

    suspend fun fetchFxChartData(fx: ForeignExchange, condition: ChartCondition): ChartData {
        val numberOfBars = getBarCountToFetch(condition)
        val maxNumberOfBarsToFetchAtOnce = 200
        // The key type is a String pair here, unlike the String key used for index charts; "0" is
        // passed to the finder unchanged.
        val data = shotgunRequest<Pair<String, String>, ChartBarData>(numberOfBars, maxNumberOfBarsToFetchAtOnce) { lastFetchedAt, symbol ->
            ChartData.findFxChartData(ScreenId.POLLING, fx, "0", condition.intervalType, lastFetchedAt, symbol)
        }
        return ChartData(condition.intervalType).also {
            it.bars = data
        }
    }

    suspend fun fetchInternalMarketIndexChartData(index: MarketIndex, condition: ChartCondition): ChartData {
        // コード A101F / 取引所 91 の場合は 150 本
        val maxNumberOfBarsToFetchAtOnce = if (index.code == "A101F" && index.exchangeCode == "91") {
            150
        } else {
            200
        }
        // The cap and the bar count are independent, so computing the count after the cap does not
        // change the result.
        val numberOfBars = getBarCountToFetch(condition)
        val data = shotgunRequest<String, ChartBarData>(numberOfBars, maxNumberOfBarsToFetchAtOnce) { lastFetchedAt, symbol ->
            ChartData.findInternalIndexChartData(ScreenId.POLLING, index, condition.intervalType, lastFetchedAt, symbol)
        }

        return ChartData(condition.intervalType).also {
            it.bars = data
        }
    }

    /**
     * The body matches fetchInternalMarketIndexChartData, with the same cap rule and finder, so
     * login state only decides which of the two is called.
     */
    suspend fun fetchInternalMarketIndexChartDataWithLogin(index: MarketIndex, condition: ChartCondition): ChartData {
        // コード A101F / 取引所 91 の場合は 150 本
        val maxNumberOfBarsToFetchAtOnce = if (index.code == "A101F" && index.exchangeCode == "91") {
            150
        } else {
            200
        }
        val numberOfBars = getBarCountToFetch(condition)
        val data = shotgunRequest<String, ChartBarData>(numberOfBars, maxNumberOfBarsToFetchAtOnce) { lastFetchedAt, symbol ->
            ChartData.findInternalIndexChartData(ScreenId.POLLING, index, condition.intervalType, lastFetchedAt, symbol)
        }
        return ChartData(condition.intervalType).also {
            it.bars = data
        }
    }

    /**
     * Returns null for symbols that are neither FX nor index and for logged-in domestic full-size
     * index charts.
     */
    override fun getMinIntervalFor(key: ChartCondition): Long? {
        val symbol = key.symbol
        return when (symbol) {
            is ForeignExchange -> if (key.intervalType.isIntradayChart()) {
                // Intraday FX charts get half the interval of other FX charts, 5000 against 10000.
                5000L
            } else {
                10000L
            }
            is MarketIndex -> when {
                // This check runs first, so a logged-out user gets 30000 even for a mini chart or
                // a foreign index.
                !loginSessionHolder.isLoggedIn -> 30000L
                key.miniChart -> 10000L
                symbol.isForeign -> 10000L
                else -> null
            }
            else -> null
        }
    }
}
