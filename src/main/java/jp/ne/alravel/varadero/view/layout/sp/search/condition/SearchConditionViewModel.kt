/*
 * Holds the selectors of the stock search condition screen and a hit counter. It merges the
 * preset, minimum-investment-from, minimum-investment-to and market selections into one
 * StockSearchCondition stream. Once bound, changes trigger a debounced count-only search whose
 * total goes into the counter. A validator blocks that search while both amounts are set and from
 * is not below to. One job slot, searchJob, tracks the running search so that a new one can cancel
 * it.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.condition

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.StockSearchCondition
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.searchConditionMarketValues
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.view.components.select.TradeAmountPickerViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.validation.Validator
import simplex.laguna.core.validation.rules.addBoolRule
import simplex.laguna.ui.views.CountNumberViewModel
import simplex.laguna.ui.views.EnumMultiSelectViewModel

class SearchConditionViewModel(override val kodein: Kodein, private val context: Context) : KodeinAware {

  @RxField private val presetSelect: PresetConditionSelectViewModel = PresetConditionSelectViewModel()
  @RxField private val investmentFromSelect: TradeAmountPickerViewModel = TradeAmountPickerViewModel(true)
  @RxField private val investmentToSelect: TradeAmountPickerViewModel = TradeAmountPickerViewModel(false)
  @RxField private  val marketSelect: EnumMultiSelectViewModel<MarketType> = MarketType.searchConditionMarketValues()
    .let { values -> EnumMultiSelectViewModel(values, labelPrefix = "condition") }
  @RxField private val countNumber = CountNumberViewModel()

  /**
   * combineLatest emits only after all four selectors have emitted, then again on any change, each
   * time with a new condition built by SearchConditionCombiner.
   */
  private val searchCondition: Observable<StockSearchCondition> = Observable
    .combineLatest(presetSelect.selectedItems, investmentFromSelect.selected, investmentToSelect.selected, marketSelect.selectedItems, SearchConditionCombiner())

  @RxField private val validator = Validator()

  private var searchJob: Job? = null

  init {
    // The validator watches the from and to amounts together, and the bool rule receives
    // MinimumInvestmentChecker's result for each pair.
    validator.addObservableTarget(Observable.combineLatest(investmentFromSelect.selected, investmentToSelect.selected, MinimumInvestmentChecker()), "minimumInvestment")
      .addBoolRule(context.getString(R.string.M4041), true)
  }

  fun getCount() = countNumber

  fun getMarketSelect() = marketSelect

  fun getInvestmentFromSelect() = investmentFromSelect

  fun getInvestmentToSelect() = investmentToSelect

  fun getPresetSelect() = presetSelect

  fun getValidator() = validator

  // The fragment's names for the same view models.
  val hitCount: CountNumberViewModel get() = countNumber
  val presetConditions: PresetConditionSelectViewModel get() = presetSelect

  fun clearSelections() {
    presetSelect.updateSelectedIndexes(emptyList())
    investmentFromSelect.updateSelected(null)
    investmentToSelect.updateSelected(null)
    marketSelect.updateSelectedIndexes(emptyList())
  }

  /**
   * An eager search runs for the current condition if the counter already has a value or the
   * condition is set. skip(1) drops the first emission, which carries that same condition. The 700
   * ms debounce collapses rapid changes into one query, handled on the main thread. The caller
   * owns and must dispose the returned Disposable.
   */
  fun bindAutoSearch(): Disposable {
    val condition = searchCondition.evaluateValue()
    if (countNumber.input.optionalValue != null || !condition.isNotSet) {
      doAutoSearch(condition)
    }

    return searchCondition
      .skip(1)
      .debounce(700, TimeUnit.MILLISECONDS)
      .observeOnMain()
      .subscribe(::doAutoSearch)
  }

  /**
   * Null presets or exchanges become empty selections. The amounts pass through as they are, so a
   * null clears that picker, as in clearSelections.
   */
  fun applyCondition(condition: StockSearchCondition) {
    val presets = condition.presetConditionTypes?.map { PresetConditionItem(it) }.orEmpty()
    presetSelect.updateSelectedItems(presets)
    investmentFromSelect.updateSelected(condition.minimumInvestmentFrom)
    investmentToSelect.updateSelected(condition.minimumInvestmentTo)
    marketSelect.updateSelectedItems(condition.exchanges.orEmpty())
  }

  /**
   * Each call writes the condition to history through saveConditionIfEnabled before returning it.
   */
  fun currentCondition(): StockSearchCondition {
    val cond = searchCondition.evaluateValue()
    StockSearchHistory.saveConditionIfEnabled(cond)
    return cond
  }

  /**
   * Lets an outside search take the searchJob slot, so the next doAutoSearch cancels it if it is
   * still active.
   */
  fun setSearchJob(job: Job?) {
    searchJob = job
  }

  fun isValid(): Boolean {
    return validator.validate()
  }

  // region private

  private fun doAutoSearch(cond: StockSearchCondition) {
    if (!isValid()) return
    if (searchJob?.isActive == true) searchJob?.cancel()

    // Works on a copy so the emitted condition is left unchanged. Only the total count is read, so
    // the copy drops cacheId and asks for requestCount 1.
    val copied = StockSearchCondition().apply {
      cond.copyTo(this)
      cacheId = null
      requestCount = 1
    }
    // With handleError off and the catch below, a failed auto search changes nothing, and the
    // counter keeps its last value.
    searchJob = launchInMainScope(handleError = false) {
      supervisorScope {
        try {
          val result = Stock.findByCondition(ScreenId.S030, copied)
          countNumber.input.onNextOptional(result.getTotalCount()?.toBigDecimal())
        } catch (e: Exception) {
          // 無視：自動検索でエラーが発生しても何もしない
        } finally {
          // Marks that no search is running, so the next call has nothing to cancel. A cancelled
          // search leaves the reference alone, as it may already point to a newer search.
          if (isActive) searchJob = null
        }
      }
    }
  }

  /**
   * Receives the four values as Any and casts them back in the source order of the searchCondition
   * call, so reordering the sources there could make these casts fail at runtime.
   */
  @Suppress("UNCHECKED_CAST")
  private class SearchConditionCombiner : Function4<Any, Any, Any, Any, StockSearchCondition> {
    override fun apply(presets: Any, investmentFrom: Any, investmentTo: Any, markets: Any): StockSearchCondition {
      val presetItems = presets as List<PresetConditionItem>
      val minMarketCap = investmentFrom as RxOptional<BigDecimal>
      val maxMarketCap = investmentTo as RxOptional<BigDecimal>
      val codes = markets as List<MarketType>

      return StockSearchCondition().apply {
        presetConditionTypes = presetItems.map { it.type }
        minimumInvestmentFrom = minMarketCap.value
        minimumInvestmentTo = maxMarketCap.value
        exchanges = codes
      }
    }
  }

  /**
   * True when either amount is unset or from is strictly below to. For example, from 100000 and to
   * 100000 gives false, while from 100000 with to unset gives true.
   */
  @Suppress("UNCHECKED_CAST")
  private class MinimumInvestmentChecker : BiFunction<RxOptional<BigDecimal?>, RxOptional<BigDecimal?>, Boolean> {
    override fun apply(from: RxOptional<BigDecimal?>, to: RxOptional<BigDecimal?>): Boolean {
      val fromValue = from.value; val toValue = to.value
      return fromValue == null || toValue == null || fromValue < toValue
    }
  }
  // endregion
}
