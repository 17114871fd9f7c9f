/*
 * Connects a comparison chart to periodic polling and to the comparison settings stored in
 * ApplicationProperty. PollingViewModel asks ComparisonChartSubscriber for data using the
 * conditions from getChartConditions. It forwards a response to the chart only if that response
 * still matches the chart's state. load seeds the interval choices, the selected interval, the
 * comparison toggle and the comparison stock from ApplicationProperty, then pushes each of them
 * into the chart. It also writes later changes back to ApplicationProperty, and it ends by setting
 * the chart index that the conditions carry.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.comparison

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.subscriber.ComparisonChartSubscriber
import jp.ne.alravel.varadero.dto.ComparisonChartCondition
import jp.ne.alravel.varadero.dto.IQ531Element
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.extensions.comparisonChartIntervalTypes
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.chart.isIntervalAvailable
import jp.ne.alravel.varadero.view.components.PollingViewModel
import jp.ne.alravel.varadero.view.components.setOnResponse
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.FieldViewModel

class ComparisonChartHostViewModel(override val kodein: Kodein) : KodeinAware {

    private val chartSubscriber: ComparisonChartSubscriber by instance()
    private val loginSessionHolder: LoginSessionHolder by instance()

    val chartViewModel = ComparisonChart()

    val pollingViewModel = PollingViewModel<ComparisonChartCondition, List<IQ531Element>>(chartSubscriber).apply {
        setOnResponse { condition, elements ->
            if (chartViewModel.matchesCondition(condition)) {
                chartViewModel.publishResponses(elements)
            }
        }
    }

    val stock = optionalSubject<Stock>()
    val compareStock = optionalSubject<Stock>()
    val enableCompareStock = FieldViewModel()
    val intervalTypes = EnumSelectViewModel(emptyArray<IntervalType>())

    /**
     * The errorSubject of enableCompareStock carries the comparison on/off flag here, as both the
     * restore in load and CompareToggleSaver treat it as a Boolean.
     */
    val currentCompareStock: Observable<RxOptional<Stock>> =
            Observable.combineLatest(enableCompareStock.errorSubject, compareStock, ChartStockResolver)

    private val chartIndex = intSubject()

    private val disposables = CompositeDisposable()

    fun getChartConditions(): List<ComparisonChartCondition> {
        // For a logged-out session a request is made only when isIntervalAvailable accepts the
        // chart for day, week and month; a logged-in session skips this check.
        if (!loginSessionHolder.isLoggedIn && !isIntervalAvailable(chartViewModel, IntervalType.DAY, IntervalType.WEEK, IntervalType.MONTH)) {
            return emptyList()
        }
        // No stock or interval yet means an empty list, so nothing is polled.
        val condition = chartViewModel.buildCondition(chartIndex.someValue()) ?: return emptyList()
        return listOf(condition)
    }

    fun load() {
        // The choices are published first, and then the saved interval is selected from them.
        intervalTypes.itemList.onNext(IntervalType.comparisonChartIntervalTypes)
        stock
                .subscribe { chartViewModel.symbol.onNext(it) }.addTo(disposables)
        intervalTypes.updateSelected(ApplicationProperty.chartIntervalTypeForComparedChart)
        enableCompareStock.errorSubject.onNext(ApplicationProperty.chartIsCompareToStock)
        ApplicationProperty.chartTargetStock?.let { compareStock.onNextOptional(Stock.findPrimary(it)) }
        intervalTypes.selected.unwrap().distinctUntilChanged().subscribe { chartViewModel.setIntervalType(it) }.addTo(disposables)
        // skip(1) keeps the selection restored from ApplicationProperty from being written back,
        // so only later changes are saved.
        intervalTypes.selected.unwrap().distinctUntilChanged().skip(1).subscribe(IntervalTypeSaver).addTo(disposables)
        currentCompareStock.subscribe { chartViewModel.comparisonSymbol.onNext(it) }.addTo(disposables)
        // Saves the comparison stock's code, or null once it is cleared; distinctUntilChanged
        // skips writing the same code twice.
        compareStock.mapOptional { it?.code }.distinctUntilChanged().subscribe(CompareSymbolSaver).addTo(disposables)
        enableCompareStock.errorSubject.distinctUntilChanged().subscribe(CompareToggleSaver).addTo(disposables)
        updateChartIndex()
    }

    /**
     * Example: with a stored number of 2 and a current index of 1, it emits 2 and returns true; a
     * second call then returns false.
     */
    fun updateChartIndex(): Boolean {
        val newChartIndex = ApplicationProperty.chartTargetNumber
        val isIndexChanged = chartIndex.someValue() != newChartIndex
        if (isIndexChanged) {
            chartIndex.onNext(newChartIndex)
        }
        return isIndexChanged
    }

    // Passes the comparison stock on only while comparison is enabled and the stock is not delisted.
    private object ChartStockResolver : BiFunction<Boolean, RxOptional<Stock>, RxOptional<Stock>> {
        override fun apply(t1: Boolean, t2: RxOptional<Stock>): RxOptional<Stock> {
            // The delisting check comes before the toggle, so a delisted stock is hidden even
            // while comparison is enabled.
            if (t2.value == null || t2.value!!.isDelisting) {
                return RxOptional(null)
            }
            return when (t1) {
                true -> RxOptional(t2.value)
                false -> RxOptional(null)
            }
        }
    }

    /**
     * Each saver writes its value straight to ApplicationProperty, which is where load restores it
     * from next time.
     */
    private object IntervalTypeSaver : Consumer<IntervalType> {
        override fun accept(type: IntervalType) {
            ApplicationProperty.chartIntervalTypeForComparedChart = type
        }
    }

    private object CompareSymbolSaver : Consumer<RxOptional<String>> {
        override fun accept(optional: RxOptional<String>) {
            ApplicationProperty.chartTargetStock = optional.value
        }
    }

    private object CompareToggleSaver : Consumer<Boolean> {
        override fun accept(isEnable: Boolean) {
            ApplicationProperty.chartIsCompareToStock = isEnable
        }
    }
    // The chart, its conditions and steps under the names the host fragment calls.
    val chartView: ComparisonChart get() = chartViewModel
    val chartConditions: List<ComparisonChartCondition> @JvmName("chartConditionList") get() = getChartConditions()

    fun loadData() = load()

    /** True when the chart target number changed since the last check (see [updateChartIndex]). */
    fun chartIndexChanged(): Boolean = updateChartIndex()
}
