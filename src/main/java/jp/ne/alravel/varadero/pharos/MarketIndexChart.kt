/*
 * Chart view that chooses its domain-axis formatter by platform level and, after each data update,
 * tells that formatter which kind of symbol is shown. On API levels below O the parent's formatter
 * is kept, so the later cast fails and no format type is set.
 */
package jp.ne.alravel.varadero.pharos

import android.content.Context
import android.os.Build
import app.chart.ChartView2
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.isN225Future
import jp.ne.alravel.varadero.view.chart.ProjectMarketIndexDomainAxisFormatter
import simplex.macaron.chart.axis.DomainAxis
import simplex.macaron.chart.axis.AxisFormatter

class MarketIndexChart(context: Context) : ChartView2(context) {
    override fun createDomainAxisTicks(): AxisFormatter {
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> super.createDomainAxisTicks()
            else -> ProjectMarketIndexDomainAxisFormatter()
        }
    }

    override fun updateChart(symbol: Symbol, chartData: ChartData) {
        // The parent update runs first, and the format type is set afterwards.
        super.updateChart(symbol, chartData)

        val domain: DomainAxis = getDomainAxis()
        // The as? cast yields null when the axis holds a different formatter, which skips the
        // whole update.
        val formatter = domain.axis as? ProjectMarketIndexDomainAxisFormatter
        formatter?.let {
            // Order matters here: the N225-future test must come before the plain MarketIndex
            // test, because a future also matches symbol is MarketIndex. Any symbol that is not a
            // MarketIndex falls through to FX.
            when {
                symbol is MarketIndex && symbol.isN225Future -> it.formatType = ProjectMarketIndexDomainAxisFormatter.FormatType.FUTURE
                symbol is MarketIndex -> it.formatType = ProjectMarketIndexDomainAxisFormatter.FormatType.MARKET_INDEX
                else -> it.formatType = ProjectMarketIndexDomainAxisFormatter.FormatType.FX
            }
        }
    }
}
