/*
 * Stock chart view that uses an AlignedTickFilter for domain-axis ticks from API level O onward.
 * After each data update it switches the filter's aligned mode on or off for the stock being
 * shown, and only stocks on a JNX market turn it on.
 */
package jp.ne.alravel.varadero.pharos

import android.content.Context
import android.os.Build
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.Symbol
import app.chart.ChartView2
import jp.ne.alravel.varadero.view.chart.AlignedTickFilter
import simplex.macaron.chart.axis.DomainAxis
import simplex.macaron.chart.axis.AxisFormatter

open class StockChartView(context: Context) : ChartView2(context) {

    override fun createDomainAxisTicks(): AxisFormatter {
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> super.createDomainAxisTicks()
            else -> AlignedTickFilter()
        }
    }

    override fun updateChart(symbol: Symbol, chartData: ChartData) {
        super.updateChart(symbol, chartData)

        val stock =
                if (symbol is Stock) symbol
                else null

        // Non-stock symbols return here, so the filter keeps whatever enabled state it had before.
        stock ?: return

        val domain: DomainAxis = getDomainAxis()
        val tickFilter = domain.axis as? AlignedTickFilter
        tickFilter?.let {
            // A missing exchange gives a null type, which never equals JNX, so aligned filtering
            // is turned off.
            val type = stock.exchange?.tradeMarketType
            it.setAlignedFilterEnabled(type == TradeMarketType.JNX)
        }
    }
}
