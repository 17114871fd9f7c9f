/*
 * Holds the stock benefit search form: two enum multi-selects, a from/to minimum investment pair,
 * a margin type multi-select and an in-stock toggle. Their selections are merged with
 * combineLatest into a fresh StockBenefitSearchCondition on every change. That stream feeds both a
 * debounced hit-count lookup and the final condition handed out by takeSearchCondition. Call
 * bindAutoSearch to start the count updates and dispose what it returns to stop them.
 * clearSelections and applyCondition rewrite every input and so re-emit through that stream, and a
 * validator rejects a lower bound that is not below the upper bound.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function6
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.StockBenefitSearchCondition
import jp.ne.alravel.varadero.enums.BenefitCategoryType
import jp.ne.alravel.varadero.enums.RightAllotmentMonthType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.view.components.select.TradeAmountPickerViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.validation.Validator
import simplex.laguna.core.validation.rules.addBoolRule
import simplex.laguna.ui.views.CountNumberViewModel
import simplex.laguna.ui.views.EnumMultiSelectViewModel
import simplex.laguna.ui.views.EnumSelectViewModel

class SearchBenefitConditionViewModel(override val kodein: Kodein, private val context: Context) :
        KodeinAware {

    @RxField
    val benefitCategoryPicker = EnumMultiSelectViewModel<BenefitCategoryType>(
            BenefitCategoryType.values(),
            emptyTextId = R.string.component_picker_empty_search_condition)

    @RxField
    val rightAllotmentMonthPicker = EnumMultiSelectViewModel<RightAllotmentMonthType>(
            RightAllotmentMonthType.values(),
            emptyTextId = R.string.component_picker_empty_search_condition)

    @RxField
    val minimumInvestmentFromSelect = TradeAmountPickerViewModel(forFrom = true)

    @RxField
    val minimumInvestmentToSelect = TradeAmountPickerViewModel(forFrom = false)

    @RxField
    val buyMarginTypeSelect = BuyMarginTypeSelectViewModel()

    @RxField
    val inStockOnlySubject = booleanSubject()

    init {
        // 並び替えピッカーは生成のみで保持しない
        EnumSelectViewModel<StockSearchSortType>(
                StockSearchSortType.values(),
                emptyTextId = R.string.component_picker_empty_search_condition,
                allowEmpty = true)
    }

    @RxField
    val countNumber = CountNumberViewModel()

    /**
     * Emits nothing until each of the six sources has emitted once; after that any single change
     * rebuilds the whole condition. The source order must match the parameter order of
     * SearchConditionCombiner.
     */
    private val searchCondition = Observable.combineLatest(
            benefitCategoryPicker.selectedItems,
            rightAllotmentMonthPicker.selectedItems,
            minimumInvestmentFromSelect.selected,
            minimumInvestmentToSelect.selected,
            buyMarginTypeSelect.selectedItems,
            inStockOnlySubject,
            SearchConditionCombiner())

    @RxField
    val validator = Validator().apply {
        // True when either bound is unset or from is strictly below to; otherwise the M4013
        // message is reported when validate runs.
        val minimumInvestmentRangeValid = Observable.combineLatest(
                minimumInvestmentFromSelect.selected,
                minimumInvestmentToSelect.selected,
                MinimumInvestmentRangeCheck())

        addObservableTarget(minimumInvestmentRangeValid, "minimumInvestment").addBoolRule(
                context.getString(R.string.M4013),
                expected = true)
    }

    /**
     * The count request currently in flight, if any; doAutoSearch cancels it before starting
     * another so a slow, older response cannot overwrite a newer count.
     */
    private var autoSearchJob: Job? = null

    private fun doAutoSearch(searchCondition: StockBenefitSearchCondition) {
        if (autoSearchJob?.isActive == true) {
            autoSearchJob?.cancel()
        }

        // Works on a copy so the caller's condition keeps its own paging fields; nextKey null and
        // requestCount 1 ask for the first page with one row, since only totalCount is read.
        val cloneCondition = StockBenefitSearchCondition()
        searchCondition.copyTo(cloneCondition)
        cloneCondition.apply {
            nextKey = null
            requestCount = 1
        }

        // Declared before launching so the coroutine body can refer to its own Job, which the
        // finally block needs for its identity check.
        var thisJob: Job? = null
        thisJob = launchInMainScope(handleError = false) {
            supervisorScope {
                try {
                    val page = Stock.findByCondition(ScreenId.S090, cloneCondition)
                    countNumber.input.onNextOptional(page.totalCount.toBigDecimal())
                } catch (e: Exception) {
                    // 失敗時は件数を更新しない
                } finally {
                    // Clears the reference once this request ends, whatever the outcome, unless a newer job replaced it.
                    if (autoSearchJob === thisJob) autoSearchJob = null
                }
            }
        }
        autoSearchJob = thisJob
    }

    /**
     * The caller owns the returned subscription and disposes it to stop count updates.
     */
    fun bindAutoSearch(): Disposable {
        searchCondition.evaluateValue().also { condition ->
            // 商品数が入力済み、または検索条件が指定されている場合はいったん取得
            if (countNumber.input.optionalValue() != null || !condition.isNotSet()) doAutoSearch(condition)
        }

        // skip(1) drops the current value already handled above; debounce(700 ms) collapses
        // bursts, so three picker taps within 700 ms send one request, delivered on the main
        // thread.
        return searchCondition.skip(1).debounce(700, TimeUnit.MILLISECONDS)
                .observeOnMain()
                .subscribe(::doAutoSearch)
    }

    /**
     * Resets every input to empty or false; each reset is a separate emission, so while bound they
     * collapse through the debounce into one count request for the empty condition.
     */
    fun clearSelections() {
        benefitCategoryPicker.updateSelectedItems(emptyList())
        rightAllotmentMonthPicker.updateSelectedItems(emptyList())
        minimumInvestmentFromSelect.updateSelected(null)
        minimumInvestmentToSelect.updateSelected(null)
        buyMarginTypeSelect.updateSelectedItems(emptyList())
        inStockOnlySubject.onNext(false)
    }

    /**
     * Restores a saved condition into the inputs; null lists are treated as empty, and margin
     * types are rewrapped as items, which equal the listed entries of the same type because they
     * are data classes.
     */
    fun applyCondition(condition: StockBenefitSearchCondition) {
        benefitCategoryPicker.updateSelectedItems(condition.benefitCategories ?: emptyList())
        rightAllotmentMonthPicker.updateSelectedItems(condition.rightAllotmentMonths ?: emptyList())
        minimumInvestmentFromSelect.updateSelected(condition.minimumInvestmentFrom)
        minimumInvestmentToSelect.updateSelected(condition.minimumInvestmentTo)
        buyMarginTypeSelect.updateSelectedItems(condition.buyMarginTypeConditions?.map { BuyMarginTypeConditionItem(it) }
                ?: emptyList())
        inStockOnlySubject.onNext(condition.inStockOnlyEnabled)
    }

    /**
     * Takes the current combined condition, and each call also saves it with
     * StockSearchHistory.save as a side effect.
     */
    fun takeSearchCondition(): StockBenefitSearchCondition {
        return searchCondition.evaluateValue().also { StockSearchHistory.save(it) }
    }

    /**
     * Lets outside code install the tracked job; the next doAutoSearch cancels it if still active,
     * and the finally block of an earlier request will not clear it.
     */
    fun setAutoSearchJob(job: Job?) {
        autoSearchJob = job
    }

    fun isValid() = validator.validate()

    /**
     * Example: from 100000 and to 300000 gives true, equal values of 100000 give false, and an
     * unset bound on either side gives true.
     */
    class MinimumInvestmentRangeCheck : BiFunction<RxOptional<BigDecimal?>, RxOptional<BigDecimal?>, Boolean> {
        override fun apply(t1: RxOptional<BigDecimal?>, t2: RxOptional<BigDecimal?>): Boolean {
            val from = t1.value
            val to = t2.value
            return from == null || to == null || from < to
        }
    }

    /**
     * Turns the six latest selections into a new condition, unwrapping the optional amounts to
     * nullable values and the margin items back to their MarginType.
     */
    class SearchConditionCombiner : Function6<List<BenefitCategoryType>, List<RightAllotmentMonthType>, RxOptional<BigDecimal?>, RxOptional<BigDecimal?>, List<BuyMarginTypeConditionItem>, Boolean, StockBenefitSearchCondition> {
        override fun apply(benefitCategoryConditions: List<BenefitCategoryType>,
                           rightAllotmentMonthConditions: List<RightAllotmentMonthType>,
                           minimumInvestment: RxOptional<BigDecimal?>,
                           maximumInvestment: RxOptional<BigDecimal?>,
                           buyMarginTypeConditions: List<BuyMarginTypeConditionItem>,
                           inStockOnlyConditions: Boolean): StockBenefitSearchCondition {
            return StockBenefitSearchCondition().apply {
                this.benefitCategories = benefitCategoryConditions
                this.rightAllotmentMonths = rightAllotmentMonthConditions
                this.minimumInvestmentFrom = minimumInvestment.value
                this.minimumInvestmentTo = maximumInvestment.value
                this.buyMarginTypeConditions = buyMarginTypeConditions.map { it.type }
                this.inStockOnlyEnabled = inStockOnlyConditions
            }
        }
    }
}
