/*
 * Loads stock chart bars for a ChartCondition, choosing the delayed-data query when logged out and
 * the regular stock query when logged in. Any symbol that is not a Stock yields null. Both fetch
 * paths take the bar count from getBarCountToFetch and pass shotgunRequest a lambda that loads one
 * page for the limit and offset it is given. The returned bars are then wrapped in a new ChartData
 * carrying the condition's interval type.
 */
package jp.ne.alravel.varadero.dao.http.subscriber

import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.ChartBarData
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.Kodein

class StockChartSubscriber(kodein: Kodein): ChartSubscriber(kodein) {

    override suspend fun loadChartData(condition: ChartCondition): ChartData? {
        val symbol = condition.symbol
        // Login state is read once here, so both branches below see the same value.
        val isLoggedIn = loginSessionHolder.isLoggedIn
        return when {
            (symbol is Stock) && !isLoggedIn -> {
                fetchInternalChartData(symbol, condition)
            }
            (symbol is Stock) && isLoggedIn -> {
                fetchInternalChartDataWithLogin(symbol, condition)
            }
            else -> {
                // Reached for any non-Stock symbol, whatever the login state.
                null
            }
        }
    }

    private suspend fun fetchInternalChartData(stock: Stock, condition: ChartCondition): ChartData {
        val count = getBarCountToFetch(condition)
        // The count and 200 go to shotgunRequest, and each page is converted with toChartResponse
        // for the condition's interval type.
        val data = shotgunRequest<String, ChartBarData>(count, 200) { limit, offset ->
            ChartData.findDelayStockChartData(ScreenId.POLLING, stock, condition.intervalType, limit, offset)
                    .toChartResponse(condition.intervalType)
        }
        val cd = ChartData(condition.intervalType)
        cd.bars = data
        return cd
    }

    private suspend fun fetchInternalChartDataWithLogin(stock: Stock, condition: ChartCondition): ChartData {
        val count = getBarCountToFetch(condition)
        // This path is the same as the logged-out one apart from calling findStockChartData
        // instead of findDelayStockChartData.
        val data = shotgunRequest<String, ChartBarData>(count, 200) { limit, offset ->
            ChartData.findStockChartData(ScreenId.POLLING, stock, condition.intervalType, limit, offset)
                    .toChartResponse(condition.intervalType)
        }
        val cd = ChartData(condition.intervalType)
        cd.bars = data
        return cd
    }
}
