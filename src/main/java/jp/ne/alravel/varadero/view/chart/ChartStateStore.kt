package jp.ne.alravel.varadero.view.chart

import io.reactivex.Observable

import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.components.ChartComponent

import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalDecimalSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue

import java.math.BigDecimal

/**
 * Holds chart state in subjects. The optional subjects carry null as an empty value.
 */
open class ChartStateStore {

    val symbolSubject = optionalSubject<Symbol>()
    val intervalSubject = optionalSubject<IntervalType>()
    val chartDataSubject = optionalSubject<ChartData>()
    val lastCloseSubject = optionalDecimalSubject()
    private val lastCloseAutoSubject = optionalDecimalSubject()
    val componentSubject = optionalSubject<ChartComponent>()

    val loadingSubject = booleanSubject(false)
    var isReady = true

    /** The names the chart fragments read the subjects under. */
    val chartData get() = chartDataSubject
    val lastClose get() = lastCloseSubject
    val symbol get() = symbolSubject
    val interval get() = intervalSubject
    /** The OHLC of the candle under the vertical slider. */
    val verticalPrice get() = componentSubject
    /** The last close the chart draws its line at (the name the summary page uses). */
    val chartSubject get() = lastCloseSubject
    val intervalType get() = intervalSubject

    /** The chart shows unless it is loading with no bars yet. */
    val chartVisible: Observable<Boolean> get() = observeLoadingWithoutData().map { !it }

    /** Loading has ended and there are no bars: the zero-count message covers the chart. */
    val noVisibleData: Observable<Boolean>
        get() = Observable.combineLatest(
            loadingSubject.map { !it },
            chartDataSubject.map(BarsEmptyMapper),
            BooleanAndCombiner(),
        )

    /**
     * Returns false until both symbol and interval are set, so an unset store matches no
     * condition.
     */
    fun matchesCondition(chartCondition: ChartCondition): Boolean {
        val symbol = symbolSubject.optionalValue ?: return false
        val intervalType = intervalSubject.optionalValue ?: return false
        return symbol == chartCondition.symbol &&
            intervalType == chartCondition.intervalType
    }

    /**
     * Returns null until both symbol and interval are set. bars is passed through unchanged.
     */
    fun createCondition(bars: Int): ChartCondition? {
        val symbol = symbolSubject.optionalValue ?: return null
        val intervalType = intervalSubject.optionalValue ?: return null
        return ChartCondition(symbol, intervalType, bars)
    }

    // Emits true while loading and no bars are available.
    open fun observeLoadingWithoutData(): Observable<Boolean> {
        // combineLatest waits until both sources have emitted. An empty chart-data optional counts
        // as having no bars.
        return Observable.combineLatest(
            loadingSubject,
            chartDataSubject.map(BarsEmptyMapper),
            BooleanAndCombiner(),
        )
    }

    fun setLastClose(lastClose: BigDecimal) {
        lastCloseSubject.onNextOptional(lastClose)
    }

    fun setIntervalType(intervalType: IntervalType) {
        intervalSubject.onNextOptional(intervalType)
    }

    fun setChartData(chartData: ChartData) {
        chartDataSubject.onNextOptional(chartData)
    }

    /** Takes a polled response (the same as [setChartData]). */
    fun updateChartData(chartData: ChartData) = setChartData(chartData)

    /** Empties the chart so that the next response redraws it from scratch (see [reset]). */
    fun reload() = reset()

    /** The same as [reset]. */
    fun clearChart() = reset()

    fun showLoading() {
        loadingSubject.onNext(true)
    }

    fun hideLoading() {
        loadingSubject.onNext(false)
    }

    /**
     * Clears data and component and hides loading. Symbol, interval and last close are kept, so
     * createCondition still works afterwards.
     */
    fun reset() {
        isReady = true
        chartDataSubject.onNextOptional(null)
        hideLoading()
        componentSubject.onNextOptional(null)
    }
}

/** True while [chart]'s interval is one of [types] (see [ChartStateStore.isIntervalAvailable]). */
fun intervalAvailability(chart: ChartStateStore, vararg types: IntervalType): Observable<Boolean> =
    chart.isIntervalAvailable(*types)
