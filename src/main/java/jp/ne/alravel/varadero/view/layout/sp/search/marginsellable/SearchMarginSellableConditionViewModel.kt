/*
 * Holds the inputs of a margin-sellable stock search (selected margin types and two flags) as Rx
 * subjects and combines them into a StockMarginSellableSearchCondition. bindAutoSearch subscribes
 * to that combined stream and, after changes pause for 700 ms, runs a search whose totalCount is
 * pushed into countNumberViewModel. Only one auto-search coroutine is tracked, and starting a new
 * one cancels the running one. clearSelections and applyCondition write to the same subjects, so
 * while bound they also trigger an auto search. recordAndGetCondition reads the current condition
 * and saves it to history.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.marginsellable

import android.content.Context
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.StockMarginSellableSearchCondition
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockSearchHistory
import kotlinx.coroutines.Job
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.CountNumberViewModel
import simplex.laguna.ui.views.EnumSelectViewModel

class SearchMarginSellableConditionViewModel(override val kodein:Kodein, context: Context) : KodeinAware{
    /**
     * 信用区分選択VM
     */
    @RxField
    val marginTypeSelectViewModel: MarginTypeSelectViewModel = MarginTypeSelectViewModel()

    // 在庫ある場合のみ表示
    @RxField
    val inStockOnlyEnabled = booleanSubject()

    @RxField
    val premiumShortSellingEmptyOnly = booleanSubject()

    private val orderByPickerViewModel = EnumSelectViewModel(StockSearchSortType.values(),
            emptyResourceId = R.string.component_picker_empty_search_condition, nullable = true)

    @RxField
    val countNumberViewModel: CountNumberViewModel = CountNumberViewModel()

    /**
     * The auto search currently running, or null once it has finished.
     */
    private var autoSearchJob: Job? = null

    // 自動検索試行
    private fun doAutoSearch(condition: StockMarginSellableSearchCondition) {
        if ( autoSearchJob?.isActive == true ) {
            autoSearchJob?.cancel()
        }

        // The rule changes below are made on this fresh copy, not on the condition that was passed
        // in.
        val cloneCondition = StockMarginSellableSearchCondition()
        condition.copyTo(cloneCondition)

        // 検索ルール
        cloneCondition.cacheId = null
        // Only the totalCount of the result is read.
        cloneCondition.requestCount = 1

        var thisJob: Job? = null
        thisJob = launchInMainScope(handleError = false) {
            supervisorScope {
                try {
                    // If this throws, the catch swallows the error and the shown count keeps its
                    // previous value.
                    val search = Stock.findByCondition(ScreenId.S030, cloneCondition)
                    countNumberViewModel.input.onNextOptional(BigDecimal(search.totalCount))
                } catch ( _:Exception) {
                } finally {
                    // An older job that was cancelled or finished must not clear the reference to
                    // a newer job started after it.
                    if ( autoSearchJob === thisJob ) {
                        autoSearchJob = null
                    }
                }
            }
        }
        // Assigned after launch so the finally block above can compare by identity against this
        // job.
        autoSearchJob = thisJob
    }

    /**
     * Re-emits a new condition whenever any of the three inputs changes; an empty margin-type
     * selection gives an empty list.
     */
    private val searchCondition = Observables
            .combineLatest(
                    marginTypeSelectViewModel.selectedItems,
                    inStockOnlyEnabled,
                    premiumShortSellingEmptyOnly
            ) { t1, t2, t3 ->
                StockMarginSellableSearchCondition().also {
                    it.marginTypeConditions = t1.map { it.type }
                    it.inStockOnlyEnabled = t2
                    it.isPremiumShortSellingEmptyOnlyEnabled = t3
                }
            }

    /**
     * 自動検索の登録
     *
     * @return 自動検索のbinder
     */
    fun bindAutoSearch(): Disposable {
        // 初期値
        val evaluate = searchCondition.evaluateValue()

        // 未設定の場合は実行しない
        if ( countNumberViewModel.input.optionalValue != null || !evaluate.isNotSet() ) {
            // Runs an immediate search for the current state when a count is already shown or the
            // condition is set.
            this.doAutoSearch(evaluate)
        }

        // skip(1) drops the current value handled just above; debounce collapses rapid changes,
        // e.g. three toggles within 700 ms run a single search.
        return searchCondition
                .skip(1)
                .debounce(700, TimeUnit.MILLISECONDS)
                .observeOnMain()
                .subscribe(this::doAutoSearch)
    }

    /**
     * 全ての選択条件をクリアする
     */
    fun clearSelections() {
        // While bindAutoSearch is subscribed, these emissions lead to one debounced search.
        marginTypeSelectViewModel.updateSelectedItems(listOf())
        inStockOnlyEnabled.onNext(false)
        premiumShortSellingEmptyOnly.onNext(false)
    }

    /**
     * ViewModelにConditionによって設定する
     *
     * @param destination 設定するCondition
     */
    fun applyCondition(destination: StockMarginSellableSearchCondition) {
        // A null list of margin types clears the selection.
        marginTypeSelectViewModel.updateSelectedItems(destination.marginTypeConditions?.map { MarginTypeConditionItem(it) }.orEmpty())
        inStockOnlyEnabled.onNext(destination.inStockOnlyEnabled)
        premiumShortSellingEmptyOnly.onNext(destination.isPremiumShortSellingEmptyOnlyEnabled)
    }

    /**
     * Reads the current combined condition and saves it to history before returning the same
     * object.
     */
    fun recordAndGetCondition(): StockMarginSellableSearchCondition {
        val evaluateValue = searchCondition.evaluateValue()
        StockSearchHistory.saveCondition(evaluateValue)
        return evaluateValue
    }
}
