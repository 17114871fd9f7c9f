/*
 * Loads a daily chart for the selected stock and uses the date of its earliest bar as the lower
 * bound for a paged search of timely-disclosure news. fetch loads the chart first because
 * fetchNews reads the chart back from chartDataSubject; without bars, the news list is cleared.
 * News pages go through MappedNewsCache under the key held in cacheKeySubject. The version of each
 * load is kept in totalCountSubject and handed back on the next load.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.timelydisclosure

import java.util.Date

import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.dto.NextKeyPaginate
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.models.NewsCategorySettings
import jp.ne.alravel.varadero.service.BoardChartCache
import jp.ne.alravel.varadero.service.ListSearchResult
import jp.ne.alravel.varadero.service.MappedNewsCache
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleModel
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.StockDetailBaseViewModel

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.fillUUIDIfEmpty
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.ui.views.list.WrappedListViewModel

/**
 * 個別銘柄情報画面・適時開示ページViewModel
 */
class StockDetailTimelyDisclosurePageViewModel(override val kodein: Kodein) : StockDetailBaseViewModel(kodein) {

    // ----------------------------------------------------------------------
    // Local Variables
    // ----------------------------------------------------------------------

    val screenId = ScreenId.S127 // この画面ではこのIDを渡す

    // ----------------------------------------------------------------------
    // Cache
    // ----------------------------------------------------------------------

    private val mappedResponseCache: MappedNewsCache by instance()

    // ----------------------------------------------------------------------
    // Properties
    // ----------------------------------------------------------------------

    val newsTitleList = WrappedListViewModel<NewsTitleModel>()

    val newsList get() = newsTitleList

    /**
     * Holds the latest chart for the view, and fetchNews uses it to find the start date of the
     * news search.
     */
    val chartDataSubject = optionalSubject<ChartData>()

    // ----------------------------------------------------------------------
    // Cache
    // ----------------------------------------------------------------------

    private val boardChartCache: BoardChartCache by instance()

    // ----------------------------------------------------------------------
    // Notifiers
    // ----------------------------------------------------------------------

    @RxField
    private val cacheKeySubject = optionalStringSubject()

    /**
     * Stores result.version from the last news load, which the next fetchNews passes to
     * loadWithCache as the cached count.
     */
    @RxField
    private val totalCountSubject = optionalSubject<Int>()

    // ----------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------

    suspend fun fetch(refresh: Boolean) {

        // Must run before fetchNews, which reads the chart this call publishes.
        fetchChartData()

        fetchNews(refresh)
    }

    // ----------------------------------------------------------------------
    // Private Methods
    // ----------------------------------------------------------------------

    private suspend fun fetchChartData() {

        // With no selected stock nothing is requested, and chartDataSubject keeps whatever it held
        // before.
        val stock = selectedStockSubject.optionalValue() ?: return

        val intervalType = IntervalType.DAY

        val key = BoardChartCache.Key(
            stock = stock,
            intervalType = intervalType,
            forBoard = true
        )

        val cacheChartData = boardChartCache.get(key)

        // A cached chart is emitted first so the view has data while the request runs, then it is
        // replaced by the fresh result below.
        cacheChartData?.let {
            chartDataSubject.onNextOptional(cacheChartData)
        }

        // Asks for 130 daily bars, so their span sets how far back the news search goes.
        val chartData = ChartData.findStockChartDataForBoard(
            id = screenId,
            stock = stock,
            intervalType = intervalType,
            requestCount = 130
        )

        // Stores the fresh chart under the same key for the next fetch.
        boardChartCache.put(key, chartData)

        chartDataSubject.onNextOptional(chartData)
    }

    private suspend fun fetchNews(refresh: Boolean) {

        val stock = selectedStockSubject.optionalValue() ?: return

        val chartData = chartDataSubject.optionalValue()
        val bars = chartData?.bars

        // Without bars there is no start date to bound the search, so the list is emptied instead
        // of searched.
        if (chartData == null || bars == null || bars.isEmpty()) {

            // 表示用のデータは一旦空にする
            newsTitleList.clear()

            return
        }

        // Bars are not assumed to be sorted, so the earliest one is searched for by date.
        val firstBarToDate = bars.minBy { it.date }?.date

        val chartFirstBarDate = firstBarToDate?.let {

            val formatter = DateFormats
            // Formatted as yyyyMMdd so that plain string comparison against news dates below
            // orders them by date.
            formatter.format(it, "yyyyMMdd")

        }

        if (chartFirstBarDate == null) {

            // 表示用のデータは一旦空にする
            newsTitleList.clear()

            return
        }

        // ----------------------------------------------------------------------
        // 検索設定の組み立て
        // ----------------------------------------------------------------------

        val newsSearchCondition = NewsSearchCondition().apply {
            this.symbol = stock
            // Searches from the current time backwards through the paged results.
            this.date = Date()
            this.newsCategories = listOf(
                NewsCategorySettings(categoryGroupId = "10", categoryId = "9"),
                NewsCategorySettings(categoryGroupId = "10", categoryId = "10"),
                NewsCategorySettings(categoryGroupId = "00", categoryId = "12")
            )
        }

        // The cache entry is looked up by the key from cacheKeySubject.fillUUIDIfEmpty().
        val mappedResponseCacheResult =
            mappedResponseCache.getCache(cacheKeySubject.fillUUIDIfEmpty()!!)
        val cachedTotalCount = totalCountSubject.optionalValue()

        val result = mappedResponseCacheResult.loadWithCache(
            refresh,
            true,
            cachedTotalCount,
            { cacheResult ->

                val model = cacheResult.data

                model?.let {

                    // Cached results, when present, are shown through this callback.
                    newsTitleList.items = it.list
                }
            }
        ) {

            // 10ページまで取得（チャートの最初の足の日付までの過去データを取得）
            var lastPaginate: NextKeyPaginate<News>? = null
            // Items from every fetched page are collected here in request order.
            val allList = mutableListOf<News>()
            // At most 10 pages are requested, even when the chart start date has not yet been
            // reached.
            for (i in 0 until 10) {
                // The first request has no nextKey set, and later requests reuse the same
                // condition object with the nextKey set at the end of the previous pass.
                val nextPaginate = News.find(screenId, newsSearchCondition)
                val newsList = nextPaginate.list ?: emptyList<News>()
                lastPaginate = nextPaginate
                allList.addAll(newsList)

                // 最終アイテムを取得
                val lastItemDate = newsList.lastOrNull()?.date ?: null
                // 日付は文字列のため文字順で比較し、チャートの最初の足の日付より前まで取得済みなら終了する
                if (nextPaginate.hasNext() && lastItemDate != null && lastItemDate >= chartFirstBarDate) {
                    // NewsSearchConditionのnextKeyに前回取得したページのnextKeyをセット
                    newsSearchCondition.nextKey = nextPaginate.nextKey
                    // Reached only when another page exists and the last item is not yet older
                    // than the first bar. An empty page, a missing date or hasNext() being false
                    // ends the loop.
                    continue
                } else {
                    // ループを抜ける
                    break
                }
            }
            //表示用にデータを詰める
            val models = allList.map { NewsTitleModel(it) }
            // 件数更新
            newsTitleList.items = models
            // 一時保存
            ListSearchResult<NewsSearchCondition, NextKeyPaginate<News>, NewsTitleModel>(
                newsSearchCondition,
                lastPaginate ?: NextKeyPaginate<News>(),
                models
            )
        }

        // The stored result carries the last fetched page, or an empty NextKeyPaginate if none was
        // kept.
        val model = result.data

        val hasNext = model?.response?.hasNext() ?: false

        // hasNext from the last page defaults to false when no result data exists.
        newsTitleList.refreshing.onNext(hasNext)

        // Saved so the next call passes this version back to loadWithCache.
        totalCountSubject.onNextOptional(result.version)
    }
}
