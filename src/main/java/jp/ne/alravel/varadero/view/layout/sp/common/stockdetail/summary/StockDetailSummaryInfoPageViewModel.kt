/*
 * Backs the stock summary page with chart data, the latest news and a formatted market value.
 * Chart responses arrive through a PollingViewModel fed by StockChartSubscriber and are stored in
 * a ChartStateStore. subscribeToUpdates feeds the selected stock into that store and sets the
 * daily interval, and getChartConditions asks the store for the condition to poll. fetch runs a
 * news search and publishes its first items to newsSubject.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.summary

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.math.RoundingMode
import java.util.Date

import jp.ne.alravel.varadero.dao.http.subscriber.StockChartSubscriber
import jp.ne.alravel.varadero.dto.ChartCondition
import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.models.NewsCategory
import jp.ne.alravel.varadero.models.NewsCategorySettings
import jp.ne.alravel.varadero.models.extensions.marketCapitalization
import jp.ne.alravel.varadero.view.chart.ChartStateStore
import jp.ne.alravel.varadero.view.components.PollingViewModel
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailBaseViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue

class StockDetailSummaryInfoPageViewModel(override val kodein: Kodein) : StockDetailBaseViewModel(kodein) {

    private val chartSubscriber: StockChartSubscriber by instance()

    /**
     * A response is applied only if its condition still matches the presenter, so data for a stock
     * or interval the presenter has since moved away from is dropped.
     */
    val pollingModel = PollingViewModel<ChartCondition, ChartData>(chartSubscriber).apply {
        receiveProcessing = { condition, response ->
            if (chartPresenter.matchesCondition(condition)) {
                chartPresenter.setChartData(response)
            }
        }
    }

    val screenId = ScreenId.S120

    val stockPrice get() = stockPriceSubject

    /**
     * JvmName avoids a JVM signature clash: otherwise this getter would compile to the same
     * getChartConditions() as the function below.
     */
    val chartConditions: List<ChartCondition> @JvmName("chartConditionList") get() = getChartConditions()

    /** The latest news of the stock; see [fetch]. */
    suspend fun fetchNews(scope: CoroutineScope) = fetch(scope)

    val chartPresenter = ChartStateStore()

    @RxField
    val newsSubject = optionalSubject<List<News>>()

    private val disposables = CompositeDisposable()

    // Shifted three decimal places to the left and truncated before formatting
    val marketValue = stockPriceSubject.marketCapitalization
            .mapOptional { it?.movePointLeft(3)?.setScale(0, RoundingMode.DOWN) }
            .numberFormat(0)

    /**
     * Runs in the caller's coroutine context and searches news dated now for the selected stock.
     * Only categories whose IDs are in the fixed list are kept, so any other category is left out.
     * At most two items are published, and a null list leaves newsSubject unchanged.
     */
    suspend fun fetch(scope: CoroutineScope) {
        withContext(scope.coroutineContext) {
            val screenId = this@StockDetailSummaryInfoPageViewModel.screenId
            val date = Date()

            val categoryIds = listOf("1", "2", "3", "4", "5", "7", "8", "9", "10", "11")
            val newsCategorySettings = NewsCategory.findAll().mapNotNull {
                if (categoryIds.contains(it.categoryId)) {
                    NewsCategorySettings(it.categoryGroupId, it.categoryId)
                } else {
                    null
                }
            }

            val newsSearchCondition = NewsSearchCondition().apply {
                this.date = date
                this.newsCategories = newsCategorySettings
                this.symbol = stockSubject.optionalValue
            }
            val paginator = News.find(screenId, newsSearchCondition)

            paginator.list?.take(2)?.let { newsSubject.onNextOptional(it) }
        }
    }

    fun getChartConditions(): List<ChartCondition> {
        // If the presenter returns null, the result is an empty list rather than a list holding
        // null.
        val conditions = listOfNotNull(chartPresenter.createCondition(400))
        return conditions
    }

    /**
     * The binding is added to disposables, and the interval is then set to DAY so the presenter
     * has both a symbol and an interval.
     */
    fun subscribeToUpdates() {
        stockSubject.bindTo(chartPresenter.symbolSubject).addTo(disposables)
        chartPresenter.intervalSubject.onNextOptional(IntervalType.DAY)
    }
}
