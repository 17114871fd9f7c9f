/*
 * Holds the state behind four charts shown together, all fed by one polling model, one stock
 * stream and one last-close stream. subscribeCharts pipes both streams into every chart and then
 * applies each chart's configured interval. chartConditions builds the requests to poll, and each
 * response goes back only to the charts it matches. combinedOptional reduces the charts' selected
 * components to one stream.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.quadruple

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.subscriber.StockChartSubscriber
import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.chart.ChartStateStore
import jp.ne.alravel.varadero.view.chart.IntervalAvailability
import jp.ne.alravel.varadero.view.components.ChartComponent
import jp.ne.alravel.varadero.view.components.PollingViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalDecimalSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.unwrap

class QuadrupleChartHostViewModel(override val kodein: Kodein): KodeinAware {

    val loginSessionHolder: LoginSessionHolder by instance()

    val chartSubscriber: StockChartSubscriber by instance()

    val stockSubject = optionalSubject<Stock>()

    val lastCloseSubject = optionalDecimalSubject()

    val pollingModel = PollingViewModel<ChartCondition, ChartData>(chartSubscriber).apply {
        // charts is read when a response is delivered, not when this lambda is created; one
        // response reaches every chart whose condition it matches.
        receiveProcessing = { condition, response ->
            charts.forEach {
                if (it.matchesCondition(condition)) it.setChartData(response)
            }
        }
    }

    val charts = listOf(
            ChartEventRelay(),
            ChartEventRelay(),
            ChartEventRelay(),
            ChartEventRelay())

    /**
     * Emits only after all four subjects have emitted once, each time carrying the first non-empty
     * component in chart order: (empty, B, C, empty) gives B, and all empty gives an empty
     * optional.
     */
    val combinedOptional: Observable<RxOptional<ChartComponent>> = Observables.combineLatest(
            charts[0].componentSubject,
            charts[1].componentSubject,
            charts[2].componentSubject,
            charts[3].componentSubject){ _1, _2, _3, _4 ->
        listOf(_1.value, _2.value, _3.value, _4.value).mapNotNull {
            it
        }.let {
            RxOptional(it.firstOrNull())
        }
    }

    /** The streams under the names the host fragment reads. */
    val stock get() = stockSubject
    val lastClose get() = lastCloseSubject
    val selectedOHLC get() = combinedOptional

    private val disposables  = CompositeDisposable()

    /**
     * Recomputed on every read: logged in allows every IntervalType except SIXTY_MINUTES, logged
     * out only DAY, WEEK and MONTH.
     */
    private val intervalTypes: List<IntervalType>
        get() = loginSessionHolder.isLoggedIn().let {
            if (it) {
                IntervalType.values().filterNot { it == IntervalType.SIXTY_MINUTES}
            } else {
                listOf(IntervalType.DAY, IntervalType.WEEK, IntervalType.MONTH)
            }
        }

    /**
     * An equal interval leaves the chart untouched and returns false.
     */
    private fun updateIntervalType(chart: ChartStateStore, type: IntervalType): Boolean {
        if (chart.intervalSubject.optionalValue() != type) {
            chart.setIntervalType(type)
            return true
        }
        return false
    }

    /**
     * Charts whose interval is not allowed, or whose createCondition(400) returns null, are left
     * out, so the list can hold fewer than four.
     */
    val chartConditions: List<ChartCondition>
        get() = charts.filter { IntervalAvailability.isAvailable(it, intervalTypes) }
                .mapNotNull { it.createCondition(400) }

    fun subscribeCharts() {
        charts.forEach {
            stockSubject.subscribe { st ->
                it.symbolSubject.onNext(st)
            }.addTo(disposables)
            lastCloseSubject.unwrap().subscribe { close ->
                it.setLastClose(close)
            }.addTo(disposables)
        }

        refreshIntervals()
    }

    fun refreshIntervals(): Boolean {
        // The list is built before any is checked, so all four updates run even after one returns
        // true; the result is true if at least one chart changed.
        val updated = listOf(
                updateIntervalType(charts[0], ApplicationProperty.chartIntervalTypeForSplit1),
                updateIntervalType(charts[1], ApplicationProperty.chartIntervalTypeForSplit2),
                updateIntervalType(charts[2], ApplicationProperty.chartIntervalTypeForSplit3),
                updateIntervalType(charts[3], ApplicationProperty.chartIntervalTypeForSplit4))
        return updated.any { it }
    }

}
