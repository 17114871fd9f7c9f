/*
 * Turns a price-history response into a comparison chart. Each element's close, comparison-stock
 * close, Nikkei and TOPIX values pass through a Scaler built from the first element's value and
 * 100.0, and become CandleModels whose values hold the comparison, Nikkei and TOPIX series at
 * indexes 0, 1 and 2. onStart subscribes to the view model's response, builds a CandleSeriesModel
 * from these candles, and either renders it in full or appends it, depending on vm.isReady. Both
 * paths end in updateLegend, which shows a comparison line only when the data holds at least one
 * non-NaN value for it.
 */
package jp.ne.alravel.varadero.view.chart.comparison

import android.os.Bundle
import android.view.View
import app.chart.ChartView2
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.indicator2.DiffIndicator
import jp.co.alravel.pharos.models.CandleModel
import jp.co.alravel.pharos.models.ChartSetting
import jp.co.alravel.pharos.scale.Scaler
import jp.ne.alravel.varadero.dto.IQ531Element
import jp.ne.alravel.varadero.extensions.applyIntervalType
import jp.ne.alravel.varadero.extensions.isIntraday
import jp.ne.alravel.varadero.extensions.setIntervalType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.view.chart.ChartFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.comparison.ComparisonChart
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.macaron.chart.data.AbstractTimeDataset
import simplex.macaron.chart.data.CandleSeriesModel

class ComparisonChartFragment : ChartFragment<ComparisonChart>() {

    override val indicatorTypes: List<jp.ne.alravel.varadero.enums.IndicatorType>
        get() = listOf(jp.ne.alravel.varadero.enums.IndicatorType.DIFF)


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Indicator names on this chart take the theme's lg_color_select_line colour.
        this.chartView.chartResources.setColor("INDICATOR_NAME_COLOR",
            view.context.getColorFromTheme(R.attr.lg_color_select_line))
    }

    private fun toComparisonModels(list: List<IQ531Element>) : List<CandleModel> {

        // The first element is the base for every series; an empty list yields no candles at all.
        val h = list.firstOrNull() ?: return emptyList()

        val min = h.close?.toDouble() ?: Double.NaN

        val centralizedClose : Scaler = Scaler(min, 100.0)

        val nikkeiMin = h.nikkei?.toDouble() ?: Double.NaN
        val nikkei :Scaler = Scaler(nikkeiMin, 100.0)


        val topixMin = h.topix?.toDouble() ?: Double.NaN
        val topix : Scaler = Scaler(topixMin, 100.0)

        val diff : Scaler = Scaler(h.closeCmp?.toDouble() ?: Double.NaN, 100.0)

        val result : MutableList<CandleModel> = ArrayList()
        for (item in list) {
            // Elements without a dateTime or close are dropped, but the first element remains the
            // base even when it is dropped itself.
            val candleModel = if (item.dateTime != null && item.close != null) {
                CandleModel(
                    item.dateTime!!,
                    centralizedClose.scale(item.close!!.toDouble()),
                    0.0
                ).apply {
                    // The argument order fixes the indexes read later: 0 comparison stock, 1
                    // Nikkei, 2 TOPIX. A missing value is scaled as NaN.
                    setValues(diff.scale(item.closeCmp?.toDouble() ?: Double.NaN), nikkei.scale(item.nikkei?.toDouble() ?: Double.NaN), topix.scale(item.topix?.toDouble() ?: Double.NaN))
                }
            } else {
                null
            }

            if (candleModel != null) {
                result.add(candleModel)
            }
        }

        return result

    }


    private fun configureChart(chart: ChartView2, dataset: AbstractTimeDataset) {
       // Without a symbol or an interval, nothing is configured, not even the bars.
       val symbol = this.vm.symbolSubject.optionalValue() ?: return
        val intervalType = this.vm.intervalSubject.optionalValue() ?: return

        chart.setBars(dataset)



        val setting = ChartSetting.get()
        setting.displayDigit = symbol.priceFractionDigits()
        setting.setIntervalType(intervalType)
        setting.setMainIndicatorType(IndicatorType.DIFF)
        chart.setChartSetting(setting)


        // After the setting is applied, the dataset is appended again when the chart reports that
        // its bar presentation changed.
        if (chart.isBarPresentationChanged()) {
            chart.appendBars(dataset)
        }


        chart.setIsIntradayChart(intervalType.isIntraday())

    }

    private fun renderFull(dataset: AbstractTimeDataset, hasCompared: Boolean, compareToNikkei: Boolean, compareToTopix: Boolean) {
        this.configureChart(this.chartView, dataset)
        updateLegend(this.chartView, hasCompared, compareToNikkei, compareToTopix)

    }

    /**
     * Appends the new dataset to the existing bars without touching the chart setting.
     */
    private fun renderIncremental(dataset: AbstractTimeDataset, hasCompared: Boolean, compareToNikkei: Boolean, compareToTopix: Boolean) {
        this.chartView.appendBars(dataset)
        updateLegend(this.chartView, hasCompared, compareToNikkei, compareToTopix)
    }

    private fun updateLegend(chart: ChartView2, hasCompared: Boolean, compareToNikkei: Boolean, compareToTopix: Boolean) {
        val symbol = this.vm.symbolSubject.optionalValue() ?: return


        // Nothing is labelled when the chart has no DIFF indicator.
        val indi = chart.getIndicator(IndicatorType.DIFF) as DiffIndicator? ?: return
        indi.title = "${chart.context.getString(R.string.stock_detail_chart_prefix_selected)}${symbol.name}"
        val stock = this.vm.comparisonSymbol.optionalValue()



        if (stock != null && hasCompared) {
            indi.setParamName(0,
                "${chart.context.getString(R.string.stock_detail_chart_prefix_compared )}${stock.name}"
            )
        }

        indi.setLineEnabled(0, stock != null && hasCompared)

        indi.setLineEnabled(1, ApplicationProperty.chartIsCompareToNikkei && compareToNikkei)

        indi.setLineEnabled(2, ApplicationProperty.chartIsCompareToTopix && compareToTopix)
    }

    private fun hasCompared(list: List<CandleModel>) : Boolean {
        return list.any { !it.values[0].isNaN() }
    }

    private fun hasCompareToNikkei(list: List<CandleModel>) : Boolean {
        return list.any { !it.values[1].isNaN() }
    }

    private fun hasCompareToTopix(list: List<CandleModel>) : Boolean {
        return list.any { !it.values[2].isNaN() }
    }

    override fun onStart() {
        super.onStart()

        this.vm.response.subscribe {
            // Responses that arrive before an interval is set, or that carry no value, are
            // ignored.
            val intervalType = this.vm.intervalSubject.optionalValue() ?: return@subscribe
            val value = it.value ?: return@subscribe

            val list = this.toComparisonModels(value)


            val hasCompared = hasCompared(list)

            val compareToNikkei = hasCompareToNikkei(list)

            val compareToTopix = hasCompareToTopix(list)


            val chartDataSet = CandleSeriesModel()
            chartDataSet.applyIntervalType(intervalType)

            for (candle in list) {
                chartDataSet.add(candle)
            }

            // While isReady is true, the dataset is rendered in full. Once a non-empty dataset has
            // been drawn, isReady turns false and later responses are only appended. An empty
            // dataset leaves isReady true, so the next response again gets a full render.
            if (this.vm.isReady) {
                this.renderFull(chartDataSet, hasCompared, compareToNikkei, compareToTopix)
                this.vm.showLoading()
                this.vm.isReady = chartDataSet.size() == 0


            } else {
                this.renderIncremental(chartDataSet, hasCompared, compareToNikkei, compareToTopix)
            }
        }.addTo(this.pauseDisposables)

    }

}
