/*
 * Detail chart screen that plugs a MarketIndexChart view into DetailChartFragment and offers a
 * fixed set of ten indicator types.
 */
package jp.ne.alravel.varadero.view.chart.indicator

import android.content.Context
import app.chart.ChartView2
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.pharos.MarketIndexChart
import jp.ne.alravel.varadero.view.chart.detail.DetailChartFragment

class IndicatorChart : DetailChartFragment() {

    /**
     * An expression body, so every call builds a new chart bound to the given context.
     */
    override fun createChartView(context: Context): ChartView2 =
        MarketIndexChart(context)

    /**
     * A getter, so each read returns a newly built list with the same ten types in the same order.
     */
    override val indicatorTypes: List<IndicatorType>
        get() = listOf(
            IndicatorType.MA,
            IndicatorType.BOLLINGER,
            IndicatorType.RSI,
            IndicatorType.MACD,
            IndicatorType.SLOW_STOCHASTICS,
            IndicatorType.DMI,
            IndicatorType.ICHIMOKU,
            IndicatorType.PSYCHOLOGICAL,
            IndicatorType.HV,
            IndicatorType.ENVELOPE
        )

}
