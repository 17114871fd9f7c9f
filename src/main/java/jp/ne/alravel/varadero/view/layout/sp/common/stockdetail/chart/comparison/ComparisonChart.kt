/*
 * Holds the state of one comparison chart on top of ChartStateStore: the latest polled response
 * list and the selected comparison stock, alongside the inherited symbol, interval and loading
 * subjects. The host builds a request from the current symbol, interval and comparison stock with
 * buildCondition. When a polled response comes back, it passes it through matchesCondition before
 * calling publishResponses. The response subject also feeds the loading-without-data stream, so an
 * absent or empty response counts as "no data yet".
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.comparison

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import jp.ne.alravel.varadero.dto.ComparisonChartCondition
import jp.ne.alravel.varadero.dto.IQ531Element
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.chart.ChartStateStore
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue

class ComparisonChart : ChartStateStore() {

    val response = optionalSubject<List<IQ531Element>>()
    val comparisonSymbol = optionalSubject<Stock>()

    /**
     * Emits true only while loading is on and the latest response is null or empty; combineLatest
     * emits nothing until both sources have emitted at least once.
     */
    override fun observeLoadingWithoutData(): Observable<Boolean> =
            Observable.combineLatest<Boolean, Boolean, Boolean>(loadingSubject, response.map(EmptyResponseMapper), CompareEnabledCombiner())

    // A polled response is only used if it still fits the current symbol, interval and comparison stock.
    fun matchesCondition(chartCondition: ComparisonChartCondition): Boolean {
        // Without a current symbol or interval no response can match, so it is dropped.
        val currentSymbol = symbol.optionalValue ?: return false
        val type = intervalSubject.optionalValue ?: return false
        val stock = comparisonSymbol.optionalValue
        return (chartCondition.symbol.code == currentSymbol.code)
                && (chartCondition.symbol.exchangeCode == currentSymbol.exchangeCode)
                && (chartCondition.intervalType == type)
                && (chartCondition.comparisonSymbol?.code == stock?.code)
                && (chartCondition.comparisonSymbol?.exchangeCode == stock?.exchangeCode)
    }

    fun buildCondition(chartIndex: Int): ComparisonChartCondition? {
        // Returns null when the symbol is not a Stock or no interval is chosen yet; the host then
        // polls nothing.
        val stock = symbol.optionalValue as? Stock ?: return null
        val type = intervalSubject.optionalValue ?: return null
        return ComparisonChartCondition(stock, type, chartIndex).apply {
            // May stay null, which builds a request without a comparison stock.
            comparisonSymbol = this@ComparisonChart.comparisonSymbol.optionalValue
        }
    }

    fun publishResponses(list: List<IQ531Element>) {
        response.onNextOptional(list)
    }

    private object EmptyResponseMapper : Function<RxOptional<List<IQ531Element>>, Boolean> {
        override fun apply(response: RxOptional<List<IQ531Element>>): Boolean {
            // A null list and an empty list are both treated as having no data.
            return response.value.isNullOrEmpty()
        }
    }

    private class CompareEnabledCombiner : BiFunction<Boolean, Boolean, Boolean> {
        /**
         * True only when both inputs are true.
         */
        override fun apply(t1: Boolean, t2: Boolean): Boolean = t1 && t2
    }
}
