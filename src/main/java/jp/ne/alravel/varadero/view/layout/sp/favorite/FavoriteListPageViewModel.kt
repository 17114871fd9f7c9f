/*
 * Drives a favorite-group list page. A group index picks a group from the sorted group list and
 * publishes it. Its stock symbols are then rebuilt into cell models, and each cell is filled from
 * the price and chart caches. Polled prices are routed to every cell showing that stock. Chart
 * fetching runs one coroutine per cell, skips cells that are already loaded or delisted, and drops
 * a result if the interval changed while it was being fetched.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.subscriber.BoardStockPriceSubscriber
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.extensions.all
import jp.ne.alravel.varadero.service.BoardChartCache
import jp.ne.alravel.varadero.service.StockPriceCache
import jp.ne.alravel.varadero.view.components.PollingViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.intSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.utils.Logger

class FavoriteListPageViewModel(override val kodein: Kodein) : KodeinAware {
    private val priceSubscriber: BoardStockPriceSubscriber by instance()
    private val boardChartCache: BoardChartCache by instance()
    private val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * 価格ポーリング用の ViewModel.
     */
    val pollingVm : PollingViewModel<Stock, StockPrice> by lazy {
        val viewModel = PollingViewModel(priceSubscriber)
        // The cell list is read each time a price arrives, so cells built after polling started
        // still get prices, and a stock shown in several cells updates all of them.
        viewModel.receiveProcessing = { stock, stockPrice ->
            // 同じ銘柄を表示しているセル全てにデータを通知する.
            for (cellModel in cellModels.filter {it.stock == stock}) {
                cellModel.onPriceUpdate(stockPrice)
            }
        }
        viewModel
    }

    /**
     * Holds the index that selectCurrentGroup reads with someValue, so setGroupIndex has to run
     * before any group selection.
     */
    private @RxField val groupIndexSubject = intSubject()

    @RxField
    val groupSubject = optionalSubject<FavoriteGroup>()

    val cellListStore = FavoriteListViewModel(kodein) // 銘柄パネルリスト

    val intervalSubject = optionalSubject<IntervalType>()

    // The members below are the names the list page uses.

    val favoriteGroup get() = groupSubject
    /** Takes the interval the shared model picked. */
    val intervalType: io.reactivex.subjects.PublishSubject<IntervalType> =
        io.reactivex.subjects.PublishSubject.create<IntervalType>().also { subject ->
            subject.subscribe { intervalSubject.onNextOptional(it) }
        }
    val pollingViewModel get() = pollingVm
    val listViewModel get() = cellListStore
    /** The stocks whose prices are polled. */
    val pollingSymbols get() = stocks

    /** Shows the group at [index] in the groups' sort order. */
    fun setIndex(index: Int) {
        // The index is stored first because selectCurrentGroup reads it from the subject rather
        // than taking a parameter.
        setGroupIndex(index)
        selectCurrentGroup()
    }

    /** Reloads the group and its cells, e.g. after a stock was added. */
    fun reloadList() = selectCurrentGroup()

    /** Lets the next polling start without waiting for a run in progress. */
    fun resetPolling() {
        pollingVm.skipWait = true
    }

    /** Drops every cell's chart so that charts are requested again. */
    fun clearChartData() = cellModels.forEach { it.resetChartData(true) }

    suspend fun requestChartData(screenId: ScreenId, targetModels: List<FavoriteStockCellModel>) =
        fetchChartData(screenId, targetModels)

    fun setGroupIndex(i: Int) {
        groupIndexSubject.onNext(i)
    }

    fun selectCurrentGroup() {
        val index = groupIndexSubject.someValue
        val list = FavoriteGroup.all()
        // An out-of-range index gives null, for example index 5 with three groups, which publishes
        // an empty group; rebuildCells then returns early and the previous cells stay.
        val group = list.getOrNull(index)
        groupSubject.onNextOptional(group)
        rebuildCells()
    }

    fun rebuildCells() {
        // Without a selected group there is nothing to rebuild, and the current items are left as
        // they are.
        val group = groupSubject.optionalValue ?: return
        val groupId = group.groupId
        val orderedSymbols = FavoriteSymbol.symbolsOf(groupId)
        val loggedIn = loginSessionHolder.isLoggedIn()
        // Symbols that are not a Stock are dropped, so a cell model only ever wraps a Stock.
        val list = orderedSymbols.mapNotNull { s ->
            val symbol = s.symbol
            if (symbol is Stock) {
                // The add button shows only for a logged-out user and a stock that is not
                // delisting.
                val visibleAddButton = !loggedIn && !symbol.isDelisting
                FavoriteStockCellModel(s, symbol, visibleAddButton)
            } else null
        }
        // 50件未満の場合のみ並び替え、銘柄追加セルを末尾に置く
        if (list.size < 50) {
            // Below 50 stocks the cells are sorted and an add-stock cell is appended, so 49 stocks
            // give 50 items. At 50 or more, the group's order is kept and no add cell is shown.
            cellListStore.itemsSubject.onNext(list.sortedWith(FavoriteCellComparator()) + FavoriteAddStockCellModel())
        } else {
            cellListStore.itemsSubject.onNext(list)
        }
        // キャッシュ済みの価格とチャートデータを反映する
        refreshPrices()
        // Both refreshes read cellModels, so they only touch stock cells and fill in cached values
        // without any network request.
        refreshChartData()
    }

    val cellModels: List<FavoriteStockCellModel>
        get() = cellListStore.items.filterIsInstance<FavoriteStockCellModel>()
    val stocks: List<Stock>
        get() = cellModels.mapNotNull { it.stock }.filterNot { it.isDelisting }

    /**
     * すでにキャッシュにストックがある場合はここでチャートデータをセットします。
     */
    private fun refreshChartData() {
        // With no interval chosen yet, the stored favorite interval is used and also published, so
        // later chart requests find an interval instead of returning early.
        val interval = intervalSubject.optionalValue ?: ApplicationProperty.favoriteChartIntervalType.also { intervalSubject.onNextOptional(it) }
        cellModels.forEach { cellModel ->
            val cached = boardChartCache[BoardChartCache.Key2(cellModel.stock, interval)]
            if (cached != null) {
                cellModel.chartDataSubject.onNextOptional(cached)
            }
        }
    }

    /**
     * すでにキャッシュにストックがある場合はここで価格データをセットします。
     */
    private fun refreshPrices() {
        cellModels.forEach { cellModel ->
            val latest = StockPrice.latestOf(cellModel.stock, StockPriceCache.Type.STOCK_BOARD)
            if (latest != null) {
                cellModel.onPriceUpdate(latest)
            }
        }
    }

    fun resetCellStates() {
        cellModels.forEach { cellModel ->
            cellModel.resetChartData(false)
        }
    }

    /**
     * チャートデータフェッチを行う。既にフェッチ済みでないセルだけを更新します。
     */
    suspend fun fetchChartData(screenId: ScreenId, targetModels: List<FavoriteStockCellModel>) =
            supervisorScope {
                // supervisorScope keeps one failing child from cancelling the others. All requests
                // start on Main before any of them is awaited.
                targetModels.map { cellModel ->
                    async(Dispatchers.Main) {
                        requestChartDataIfNeed(screenId, cellModel)
                    }
                }.forEach { d ->
                    d.await()
                }
            }

    private suspend fun requestChartDataIfNeed(id: ScreenId, cellModel: FavoriteStockCellModel) {
        try {
            // Returns without fetching while no interval is set.
            val interval = intervalSubject.optionalValue ?: return
            // Cells whose loading state needs no request, such as ones already loaded or in
            // progress, are skipped to avoid duplicate fetches.
            if (!cellModel.loadingStateObservable.currentValue.needRequest()) {
                return
            }
            if (cellModel.stock.isDelisting) {
                return // 上場廃止の銘柄はチャートデータを取りに行かない。
            }
            // The cell is marked as requesting before the suspending fetch, so overlapping calls
            // see that a request is in progress.
            cellModel.setRequesting()
            Logger.logVerbose("Chart: requestStock=${cellModel.stock}")
            val data = ChartData.fetch(id, cellModel.stock, interval)
            // フェッチしている間に interval が変更されている可能性があるのでチェック
            if (intervalSubject.optionalValue != interval) {
                return
            }
            // The chart is cached before it is shown, so a later rebuild can fill the cell through
            // refreshChartData.
            boardChartCache[BoardChartCache.Key2(cellModel.stock, interval)] = data
            cellModel.updateChartData(data)
        } catch (@Suppress("TooGenericExceptionCaught") ex: Exception) {
            // On cancellation the cell's chart is reset and the exception is rethrown so the
            // cancellation propagates. Any other exception is logged, sets the error state and is
            // swallowed, so sibling requests continue.
            if (ex is CancellationException) {
                cellModel.resetChartData(false)
                throw ex
            }
            Logger.logVerbose("Chart: error=${cellModel.stock} exception=$ex")
            cellModel.setError()
        }
    }
}
