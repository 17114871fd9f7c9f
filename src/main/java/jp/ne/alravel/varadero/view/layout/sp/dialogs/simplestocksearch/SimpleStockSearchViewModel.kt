/*
 * Drives the keyword stock search: load() links the keyword and primary-only subjects so that each
 * change reaches search(). A blank keyword cancels the running job and shows keyword history. Any
 * other keyword passes through a throttled request stream that launches a main-scope coroutine,
 * which fetches matches (cached per keyword and flag) and turns them into list rows. The job field
 * is shared by replaceJob and clearJob, and load() must run before keyword changes cause any
 * search.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import jp.ne.alravel.varadero.dto.KeywordStockSearchResult
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.KeywordSearchHistory
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.findOne
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.stringSubject
import kotlinx.coroutines.Job
import kotlin.coroutines.coroutineContext

class SimpleStockSearchViewModel(
    private val context: Context,
    val type: StockKeywordSearchType,
    private val tradeMenuType: TradeMenuType
) {
    @RxField
    val keywordSubject = stringSubject()

    @RxField
    val onlyPrimarySubject = booleanSubject(true)

    val enabledSubject = booleanSubject(true)

    /**
     * Whitespace-only text counts as empty here, but search() still sends it as a request because
     * search() checks isEmpty.
     */
    val isEmptyKeyword: Observable<Boolean> = keywordSubject.map { it.isBlank() }

    val listViewModel: SimpleStockSearchListViewModel = SimpleStockSearchListViewModel(context, isEmptyKeyword)

    private val disposables = CompositeDisposable()

    /**
     * Keyed by keyword and flag, each Triple holds the exceed flag, the primary matches and the
     * secondary matches. Nothing here removes entries, so a repeated pair reuses its first result.
     */
    private val resultCache = LinkedHashMap<Pair<String, Boolean>, Triple<Boolean, List<KeywordStockSearchResult>, List<KeywordStockSearchResult>>>()

    private val requestSubject: PublishSubject<Pair<String, Boolean>> = PublishSubject.create<Pair<String, Boolean>>()

    private var job: Job? = null

    /**
     * Returns false if the stock is already in the group or adding fails. On success, the row
     * whose diffIdentifier equals the stock's primaryKey becomes an added row that keeps its
     * highlight flag.
     */
    fun addFavorite(groupId: Int, stock: Stock): Boolean {
        if(FavoriteSymbol.findOne(groupId, stock.code, stock.exchangeCode) != null) return false
        if(FavoriteSymbol.addSymbol(groupId, stock)) {
            val newItems = listViewModel.items.map {
                if(it.diffIdentifier == stock.primaryKey) {
                    FavoriteAddResultModel(stock, true, (it as? StockSearchResultItem)?.isHighlighted ?: false)
                } else it
            }
            listViewModel.setItems(newItems)
            return true
        }
        return false
    }

    fun load() {
        // PrimaryMarket fixes the flag at true and publishes false on enabledSubject, while other
        // types restore the saved setting.
        if(type == StockKeywordSearchType.PrimaryMarket) {
            onlyPrimarySubject.onNext(true)
            enabledSubject.onNext(false)
        } else {
            onlyPrimarySubject.onNext(ApplicationProperty.isOnlyPrimaryMaketForKeywordSearch)
            enabledSubject.onNext(true)
            // skip(1) drops the first value received, so the setting just loaded is not written
            // back and only later changes are stored.
            onlyPrimarySubject.distinctUntilChanged().skip(1).subscribe {
                ApplicationProperty.isOnlyPrimaryMaketForKeywordSearch = it
            }.addTo(disposables)
        }

        // combineLatest waits for both subjects, so nothing is searched before a keyword arrives.
        Observables.combineLatest(keywordSubject, onlyPrimarySubject).subscribe { search(it.first, it.second) }
            .addTo(disposables)

        // throttleLatest forwards the first request at once and then only the newest request in
        // each 2-second window. For example, typing a, ab, abc quickly searches a and then abc.
        requestSubject.throttleLatest(2, TimeUnit.SECONDS).subscribe {
            replaceJob(launchInMainScope {
                try {
                    reloadSearchResult(it.first, it.second)
                } finally {
                    // The field is cleared only if it still holds this coroutine, so a newer job
                    // is kept.
                    clearJob(coroutineContext[Job])
                }
            })
        }.addTo(disposables)
    }

    private fun loadKeywordHistory() {
        val newItems = KeywordSearchHistory.findAll().map {
            KeywordSearchHistoryItem(it)
        }
        listViewModel.setItems(newItems)
    }

    fun search(keyword: String, only: Boolean) {
        // Cancelling the job stops an in-flight search from replacing the history list.
        if(keyword.isEmpty()) {
            replaceJob(null)
            loadKeywordHistory()
        } else {
            requestSubject.onNext(Pair(keyword, only))
        }
    }

    private suspend fun reloadSearchResult(keyword: String, onlyPrimary: Boolean) {
        // Skips the lookup if the keyword was cleared while the request waited in the throttle.
        if(keywordSubject.someValue().isEmpty()) return
        val result = resultCache.getOrPut(Pair(keyword, onlyPrimary)) {
            Stock.findByKeyword(ScreenId.B022, keyword, onlyPrimary, loanOrMarginType(), dayLoanOrMarginBrandType(),
                            generalMarginHandleType(), shortMarginHandleType())
        }
        val (count, primaryList, secondaryList) = result
        // Favorite mode refetches the group on each reload and keeps only Stock symbols.
        val factory = if(type is StockKeywordSearchType.Favorite) {
            FavoriteSearchCellFactory(FavoriteSymbol.getByGroupId(type.favoriteGroupId).mapNotNull { it.symbol as? Stock })
        } else DefaultSearchCellFactory()

        val newItems = mutableListOf<SimpleStockSearchItem>()

        // At most 10 stocks are shown from each result list
        var primaryCount = 0
        // Results without a stock are dropped and do not count toward the cap of 10. For example,
        // 12 results with one null stock show the first 10 non-null stocks.
        newItems.addAll(primaryList.mapNotNull { result ->
            val stock = result.stock
            if(stock != null && primaryCount < 10) {
                primaryCount++
                factory.createCell(stock, result, false)
            } else null
        })

        // The header appears only when secondary matches exist, and the rows under it are
        // highlighted.
        if(secondaryList.isNotEmpty()) {
            newItems.add(KeywordMatchedHeaderCell())
        }

        var secondaryCount = 0
        newItems.addAll(secondaryList.mapNotNull { result ->
            val stock = result.stock
            if(stock != null && secondaryCount < 10) {
                secondaryCount++
                factory.createCell(stock, result, true)
            } else null
        })

        if(count) {
            newItems.add(SimpleStockSearchExceedCountCellModel())
        }

        listViewModel.itemsSubject.onNext(newItems)
    }

    /**
     * Cancels the previous job if it is still active. The lock shared with clearJob keeps the
     * check and the assignment from interleaving.
     */
    @Synchronized
    fun replaceJob(job: Job?) {
        this.job?.let {
            if(it.isActive) it.cancel()
        }
        this.job = job
    }

    @Synchronized
    private fun clearJob(finished: Job?) {
        if(job === finished) job = null
    }

    fun saveKeyword() {
        KeywordSearchHistory.saveKeyword(keywordSubject.someValue())
    }

    fun canAddFavorite(groupId: Int): Boolean {
        // Allows adding only below 50 symbols: 49 returns true and 50 returns false.
        return FavoriteSymbol.getByGroupId(groupId).size < 50
    }

    private fun dayLoanOrMarginBrandType() = tradeMenuType.dayLoanOrMarginBrandType
    private fun generalMarginHandleType() = tradeMenuType.generalMarginHandleType
    private fun loanOrMarginType() = tradeMenuType.loanOrMarginType
    private fun shortMarginHandleType() = tradeMenuType.shortMarginHandleType
}
