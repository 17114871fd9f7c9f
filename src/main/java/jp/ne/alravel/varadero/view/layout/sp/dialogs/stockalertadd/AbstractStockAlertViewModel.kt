/*
 * Backs the dialog for adding or editing a stock alert, holding the saved alert in
 * stockAlertSubject and deriving its symbol, trigger type, condition and trigger value as
 * defaults. Three decimal entry models (stock price, index price, up/down ratio) and two segment
 * selectors hold the user's edits; each is compared with its default, and any difference latches
 * refreshSubject to true, which together with the alert's trigger status drives saveEnabled.
 * pickerKeys chooses which entry model supplies triggerValue, and the validator requires that
 * value. Price polling is started through subscribePrice and pushes quotes into quoteSubject,
 * which feeds the pickers' providers. onCreate must run once to restore the selection and then
 * bind the change subscriptions.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd

import android.content.Context
import android.os.Bundle
import jp.ne.alravel.varadero.view.components.setReceiveProcessing
import simplex.laguna.ui.views.select.updateSelected

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

import java.math.BigDecimal

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.subscriber.AllPriceSubscriber
import jp.ne.alravel.varadero.dao.http.subscriber.StockPriceSubscriber
import jp.ne.alravel.varadero.dto.IQH31Response
import jp.ne.alravel.varadero.enums.StockAlertTriggerConditionType
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import jp.ne.alravel.varadero.enums.StockAlertTriggerType
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.SymbolPrice
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.extensions.symbol
import jp.ne.alravel.varadero.models.extensions.triggerConditionType
import jp.ne.alravel.varadero.models.extensions.triggerStatusType
import jp.ne.alravel.varadero.models.extensions.triggerType
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.PollingViewModel
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail.TriggerValuePickerKey

import kotlinx.coroutines.Deferred

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.Validator
import simplex.laguna.core.validation.rules.addDynamicRequiredRule
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.DecimalEntryModel

@RxMarker
abstract class AbstractStockAlertViewModel(context: Context, override val kodein: Kodein) : KodeinAware {
  /**
   * Resolved through Kodein on first use.
   */
  private val indexPriceSubscriber: AllPriceSubscriber by instance()

  /**
   * Built lazily; every index price response is pushed into quoteSubject, so index quotes and
   * stock quotes share one stream.
   */
  val indexPricePollingVm by lazy {
    PollingViewModel<Symbol, SymbolPrice>(indexPriceSubscriber).apply {
      setReceiveProcessing { _, response ->
        quoteSubject.onNextOptional(response)
      }
    }
  }

  private val stockPriceSubscriber: StockPriceSubscriber by instance()

  /**
   * Only the price part of the stock detail response reaches quoteSubject.
   */
  val stockPricePollingVm by lazy {
    PollingViewModel<Stock, IQH31Response>(stockPriceSubscriber).apply {
      setReceiveProcessing { _, response ->
        quoteSubject.onNextOptional(response.stockDetail.stockPrice)
      }
    }
  }

  abstract val actionEnabled: Observable<Boolean>
  val stockAlertSubject: BehaviorSubject<RxOptional<StockAlert>> = optionalSubject()
  val symbolObservable: Observable<RxOptional<Symbol>> = stockAlertSubject.symbol()

  fun setAlert(alert: StockAlert?) {
    // refreshSubject is true only after the user has edited something, so a new alert arriving
    // then replaces the alert without wiping the edits; before any edit, every field is reset to
    // the new alert's values.
    if (refreshSubject.someValue) {
      // 初期化を行わない
      stockAlertSubject.onNextOptional(alert)
    } else {
      // 初期化を行う
      stockAlertSubject.onNextOptional(alert)
      resetAlertState()
    }
  }

  val quoteSubject: BehaviorSubject<RxOptional<SymbolPrice>> = optionalSubject(null)

  /** Whether the alert also watches the same stock on the PTS (JNX) market. */
  @RxField
  val bothMarketsSubject: BehaviorSubject<Boolean> = booleanSubject(false)
  fun withPtsSubject() = bothMarketsSubject

  /** Messages of failures found while saving. */
  val errorSubject: io.reactivex.subjects.PublishSubject<String> = io.reactivex.subjects.PublishSubject.create()

  /**
   * Open so subclasses can change how a quote is delivered; the base version only forwards it.
   */
  open fun setQuote(quote: SymbolPrice?) {
    quoteSubject.onNextOptional(quote)
  }

  val triggerTypeSelect: EnumSelectViewModel<StockAlertTriggerType> =
    EnumSelectViewModel(
        arrayOf(
            StockAlertTriggerType.STOCK_PRICE,
            StockAlertTriggerType.UP_DOWN_RATIO),
        titlePropertyName = "segmentTitle")

  val triggerTypeSelected = triggerTypeSelect.selected
  /**
   * A missing alert or missing trigger type falls back to STOCK_PRICE, so this never emits an
   * empty value.
   */
  private val defaultTriggerType =
    stockAlertSubject
      .triggerType()
      .mapOptional { it ?: StockAlertTriggerType.STOCK_PRICE }

  /**
   * Example: saved alert has UP_DOWN_RATIO and the user taps STOCK_PRICE, so this emits true.
   */
  private val triggerTypeChanged: Observable<Boolean> =
    Observables.combineLatest(triggerTypeSelected, defaultTriggerType) { selected, default ->
      selected.value != default.value
    }

  @RxField
  private val stockPricePickerViewModel: DecimalEntryModel = run {
    val provider = PricePickerProvider(context).apply { setSkipValidation(true) }

    /**
     * 紐づく銘柄
     */
    symbolObservable
      .mapOptional {
        it as? Stock
      }
      .subscribe {
        provider.setStock(it.value)
      }

    quoteSubject
      .mapOptional {
        it as? StockPrice
      }
      .subscribe {
        provider.setStockPrice(it.value)
      }

    // The stock price picker starts both enabled and visible.
    DecimalEntryModel(provider).also {
      it.enabledSubject.onNext(true)
      it.visibleSubject.onNext(true)
    }
  }

  private val stockPriceSubject = stockPricePickerViewModel.decimalValue

  /**
   * 保存された関連する銘柄が個別銘柄の場合は
   */
  private val defaultStockPrice =
    stockAlertSubject.mapOptional {
      if (it?.symbol is Stock &&
          it.triggerType == StockAlertTriggerType.STOCK_PRICE)
        it.triggerValue
      else
        null
    }

  /**
   * Example: saved 1500 and picker 1500 gives false; clearing the picker gives null versus 1500,
   * so true.
   */
  private val stockPriceChanged: Observable<Boolean> =
    Observables.combineLatest(stockPriceSubject, defaultStockPrice) { selected, default ->
      selected.value != default.value
    }

  @RxField
  private val indexPriceViewModel: DecimalEntryModel = YenNumberPickerProvider(context).let { provider ->
    quoteSubject.subscribe(provider.lastPriceSubject)
    DecimalEntryModel(provider)
  }

  private val indexPriceSubject = indexPriceViewModel.decimalValue

  private val defaultMarketIndexPrice =
    stockAlertSubject.mapOptional {
      // Mirrors defaultStockPrice but for MarketIndex symbols.
      if (it?.symbol is MarketIndex &&
          it.triggerType == StockAlertTriggerType.STOCK_PRICE)
        it.triggerValue
      else
        null
    }

  private val indexPriceChanged: Observable<Boolean> =
    Observables.combineLatest(indexPriceSubject, defaultMarketIndexPrice) { selected, default ->
      selected.value != default.value
    }

  @RxField
  private val upDownRatioViewModel = DecimalEntryModel(PercentNumberPickerProvider(context))
  private val upDownRatioSubject = upDownRatioViewModel.decimalValue
  private val defaultUpDownRatio =
    stockAlertSubject.mapOptional {
      // The ratio default depends only on the trigger type, not on the symbol kind.
      if (it?.triggerType == StockAlertTriggerType.UP_DOWN_RATIO)
        it.triggerValue
      else
        null
    }

  private val upDownRatioChanged: Observable<Boolean> =
    Observables.combineLatest(upDownRatioSubject, defaultUpDownRatio) { selected, default ->
      selected.value != default.value
    }

  @RxField
  val conditionTypeSelect: EnumSelectViewModel<StockAlertTriggerConditionType> =
    EnumSelectViewModel(arrayOf(StockAlertTriggerConditionType.EQUAL_OR_UNDER,
                                StockAlertTriggerConditionType.EQUAL_OR_OVER),
                        titlePropertyName = "buttonTitle")

  val conditionTypeSelected = conditionTypeSelect.selected

  /**
   * A saved alert without a condition defaults to EQUAL_OR_UNDER, the first button.
   */
  private val defaultConditionType =
    stockAlertSubject
      .triggerConditionType()
      .mapOptional { it ?: StockAlertTriggerConditionType.EQUAL_OR_UNDER }

  private val conditionTypeChanged: Observable<Boolean> =
    Observables.combineLatest(conditionTypeSelected, defaultConditionType) { selected, default ->
      selected.value != default.value
    }

  /**
   * Reads the current derived default synchronously, so it reflects whatever alert
   * stockAlertSubject holds now.
   */
  fun restoreConditionType() {
    conditionTypeSelect.updateSelected(defaultConditionType.evaluateValue().value)
  }

  /**
   * Gives a list of zero or one symbol, as startPolling takes a list.
   */
  private fun indexSymbols(): List<Symbol> =
      symbolObservable.evaluateValue().value
          ?.let { listOf(it) }
          ?: listOf()

  /**
   * Casts to Stock, so it must only run when the symbol is a Stock; subscribePrice calls it only
   * on that branch.
   */
  private fun stockSymbols(): List<Stock> =
      symbolObservable.evaluateValue().value
          ?.let { listOf(it as Stock) }
          ?: listOf()

  suspend fun subscribePrice(): Pair<Disposable?, Deferred<Unit>> {
    val sym = symbolObservable.evaluateValue().value

    // Any non-Stock symbol, including none at all, uses index polling, then with an empty list
    // when there is no symbol.
    return if (sym !is Stock) {
      indexPricePollingVm.waitForSubscribe().let {
        // The negation of waitForSubscribe's result is passed on as startPolling's second
        // argument.
        indexPricePollingVm.startPolling(indexSymbols(), !it)
      }
    } else {
      stockPricePollingVm.waitForSubscribe().let {
        stockPricePollingVm.startPolling(stockSymbols(), !it)
      }
    }
  }

  fun restoreIndexPrice() {
    indexPriceViewModel.decimalValue.onNextOptional(defaultMarketIndexPrice.evaluateValue().value)
  }

  fun restoreStockPrice() {
    stockPricePickerViewModel.decimalValue.onNextOptional(defaultStockPrice.evaluateValue().value)
  }

  fun restoreTriggerType() {
    triggerTypeSelect.updateSelected(defaultTriggerType.evaluateValue().value)
  }

  /**
   * All three pickers are reset, not just the active one; the defaults of the inactive kinds are
   * null, so they are cleared.
   */
  fun resetValues() {
    restoreStockPrice()
    restoreIndexPrice()
    restoreUpDownRatio()
  }

  fun restoreUpDownRatio() {
    upDownRatioViewModel.decimalValue.onNextOptional(defaultUpDownRatio.evaluateValue().value)
  }

  fun saveState(outState: Bundle) {
    // Only the trigger type index is kept; the other fields are rebuilt from the alert's defaults.
    // The key must match the one read in restoreSelectedIndex.
    outState.putSerializable("AbstractStockAlertViewModel:selectedIndex", triggerTypeSelect.selectedIndex.someValue)
  }

  fun onCreate(savedInstanceState: Bundle?) {
    // Restoring runs before bindChanges, so bindChanges' skip(1) drops the restored selection
    // instead of resetting the values again.
    restoreSelectedIndex(savedInstanceState)
    bindChanges()
  }

  fun viewModelFor(triggerValuePickerKey: TriggerValuePickerKey): DecimalEntryModel =
    when (triggerValuePickerKey) {
      TriggerValuePickerKey.STOCK_PRICE -> stockPricePickerViewModel
      TriggerValuePickerKey.MARKET_INDEX_PRICE -> indexPriceViewModel
      TriggerValuePickerKey.UP_DOWN_RATIO -> upDownRatioViewModel
    }

  /**
   * UP_DOWN_RATIO wins over the symbol kind: a MarketIndex with UP_DOWN_RATIO maps to
   * UP_DOWN_RATIO; a null symbol with STOCK_PRICE maps to null.
   */
  fun toPickerKey(symbol: Symbol?, triggerType: StockAlertTriggerType?): TriggerValuePickerKey? {
    return when {
      triggerType == StockAlertTriggerType.UP_DOWN_RATIO -> TriggerValuePickerKey.UP_DOWN_RATIO
      symbol is Stock -> TriggerValuePickerKey.STOCK_PRICE
      symbol is MarketIndex -> TriggerValuePickerKey.MARKET_INDEX_PRICE
      else -> null
    }
  }

  /** 個別銘柄でも指標銘柄でもない場合はPickerキーを空にする */
  val pickerKeys: Observable<RxOptional<TriggerValuePickerKey>> =
    Observables.combineLatest(symbolObservable, triggerTypeSelected) { symbol, triggerType ->
      RxOptional(toPickerKey(symbol.value, triggerType.value))
    }

  /**
   * Only the active picker's value is emitted; a null key gives an empty value, which the required
   * rule rejects.
   */
  val triggerValue: Observable<RxOptional<BigDecimal>> =
    Observables.combineLatest(pickerKeys, stockPriceSubject, indexPriceSubject, upDownRatioSubject) { key, stockPrice, indexPrice, upDownRatio ->
      when (key.value) {
        null -> RxOptional<BigDecimal>(null)
        TriggerValuePickerKey.STOCK_PRICE -> stockPrice
        TriggerValuePickerKey.MARKET_INDEX_PRICE -> indexPrice
        TriggerValuePickerKey.UP_DOWN_RATIO -> upDownRatio
      }
    }

  /**
   * Trigger type and condition changes are not part of this; bindChanges feeds them into
   * refreshSubject separately.
   */
  private val anyValueChanged: Observable<Boolean> =
      Observables.combineLatest(stockPriceChanged, indexPriceChanged, upDownRatioChanged) { stock, index, ratio -> stock || index || ratio }

  @RxField
  val dirtyFlag = booleanSubject()

  /**
   * Latches to true on the first edit that differs from the saved alert; only restoreSelectedIndex
   * and resetAlertState set it back to false.
   */
  private val refreshSubject = booleanSubject(false)
  /**
   * A TRIGGERED alert can always be saved, an UNTRIGGERED one only after an edit, and any other or
   * missing status (such as no alert loaded) never.
   */
  val saveEnabled: Observable<Boolean> =
      Observables.combineLatest(stockAlertSubject.triggerStatusType(), refreshSubject) { status, refresh ->
        when (status.value) {
          StockAlertTriggerStatusType.TRIGGERED -> true
          StockAlertTriggerStatusType.UNTRIGGERED -> refresh
          else -> false
        }
      }

  /**
   * The required-value message depends on the selected trigger type; with no selection it is
   * empty, and any other type throws.
   */
  val validator = Validator().also {
    it.addTarget(triggerValue, "triggerValue").addDynamicRequiredRule { _, _ ->
      when (triggerTypeSelected.evaluateValue().value) {
        StockAlertTriggerType.STOCK_PRICE -> ResourceMessages.resolve(R.string.M9062)
        StockAlertTriggerType.UP_DOWN_RATIO -> ResourceMessages.resolve(R.string.M9063)
        null -> ""
        else -> throw RuntimeException("Invalid Trigger Type")
      }
    }
  }

  fun restoreSelectedIndex(savedInstanceState: Bundle?) {
    // A saved index, present after the activity is recreated, takes priority over the alert's
    // trigger type.
    val selectedIndex = savedInstanceState?.getSerializable("AbstractStockAlertViewModel:selectedIndex") as? Int
    if (selectedIndex != null) {
      triggerTypeSelect.updateSelectedIndex(selectedIndex)
    } else {
      triggerTypeSelect.updateSelected(
          defaultTriggerType.evaluateValue().value ?: StockAlertTriggerType.STOCK_PRICE)
    }
    resetValues()
    restoreConditionType()
    // Cleared last, after the restore steps above.
    refreshSubject.onNext(false)
  }

  /**
   * Same as restoreSelectedIndex without a saved index: everything returns to the alert's values
   * and the edit flag is cleared.
   */
  fun resetAlertState() {
    restoreTriggerType()
    resetValues()
    restoreConditionType()
    refreshSubject.onNext(false)
  }

  fun isValid() = validator.validate()

  // The members below are the names the alert screens use.
  fun setStockAlert(alert: StockAlert?) = setAlert(alert)
  /**
   * Also runs bindChanges, so each call adds its subscriptions again.
   */
  fun loadState(savedInstanceState: Bundle?) = onCreate(savedInstanceState)
  fun validator() = validator
  fun symbolChanges() = symbolObservable
  fun priceSubject() = quoteSubject
  fun stockPollingModel() = stockPricePollingVm
  fun pricePollingModel() = indexPricePollingVm
  suspend fun pollingResult() = subscribePrice()
  fun segmentModel() = triggerTypeSelect
  fun secondSegmentModel() = conditionTypeSelect
  fun pickerModel(key: TriggerValuePickerKey) = viewModelFor(key)
  fun pickerKeyChanges() = pickerKeys
  /** The PTS row applies to stocks only. */
  fun visibility(): Observable<Boolean> = symbolObservable.map { it.value is Stock }
  fun bindChanges() {
    // distinctUntilChanged with skip(1) ignores the current selection replayed on subscribe and
    // reacts only to later changes.
    triggerTypeSelected
      .distinctUntilChanged()
      .skip(1)
      .subscribe {
        // トリガ種別が変わったら入力値と大小区分をデフォルトに戻す
        resetValues()
        restoreConditionType()
      }
    // Only true values pass, so undoing an edit never clears refreshSubject; the same holds for
    // the two streams below.
    triggerTypeChanged
      .filter { it }
      .subscribe(refreshSubject)
    anyValueChanged
      .filter { it }
      .subscribe(refreshSubject)
    conditionTypeChanged
      .filter { it }
      .subscribe(refreshSubject)
  }
}
