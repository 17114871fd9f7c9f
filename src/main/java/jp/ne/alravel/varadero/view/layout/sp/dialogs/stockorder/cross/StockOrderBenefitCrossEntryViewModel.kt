/*
 * Drives the benefit-cross order entry screen, which pairs a stock buy with a margin short-sell
 * leg and a settlement date for clearing the cross. When the trade stock changes, its allowed
 * clear-cross dates set the date picker's range. Validation then checks any hand-picked date
 * against the date list for the chosen margin type. fetch loads the trade stock for the current
 * stock. confirmOrExecOrder builds an OrderInput from the pickers unless one is passed in, and
 * publishes the inputCrossOrder result to ith05ResponseSubject.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cross

import simplex.laguna.ui.views.select.selectedValue
import android.content.Context

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import java.util.Date

import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryViewModel

import jp.co.matsui.stockapp.R

import org.kodein.di.Kodein

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.validation.rules.addBoolRule
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.select.DatePickerViewModel
import simplex.laguna.ui.views.select.DateSelectionModel
import jp.ne.alravel.varadero.view.components.order.pinNo
import jp.ne.alravel.varadero.view.components.order.savePinChecked
import jp.ne.alravel.varadero.view.components.order.savePinNo
import jp.ne.alravel.varadero.view.components.order.bindValidator

/**
 * クロス注文入力
 */
class StockOrderBenefitCrossEntryViewModel(context: Context, kodein: Kodein) : StockOrderEntryViewModel(context, kodein) {

  override val orderViewType: OrderViewType
    get() = viewType

  /**
   * Holds the buying power loaded by fetchPowerInfo; starts empty.
   */
  @RxField
  val tradingPowerSubject = optionalSubject<IQH64Response>(null)

  /**
   * Whether clearing the cross is requested; defaults to true, is copied to clearCrossFlg and
   * gates the settlement date validation.
   */
  @RxField
  val clearCrossFlagSubject = booleanSubject(true)

  /**
   * When true (the default), the trade stock's default date for the trade type is preselected and
   * sent; when false, the user's pick is sent and validated.
   */
  @RxField
  val clearCrossOrderDateFlagSubject = booleanSubject(true)

  /**
   * Its start and end bounds are reset each time the trade stock emits.
   */
  @RxField
  val settlementDateSelector =
      DatePickerViewModel(DefaultDateSelection())

  override fun onCreate() {
    super.onCreate()
    // The second leg's trade types, accounts and pickers: the base binds them only for the views
    // isCrossOrderSupported names, which leaves BENEFIT_CROSS out.
    bindCrossOrder()
    bindAmountPicker(crossOrder2AmountPicker)
    bindPricePicker(crossOrder2PricePicker)

    // クロス注文可能日から受渡日の選択範囲を設定
    tradeStockSubject.subscribe { optional ->
      optional.value?.let {
        // Dates allowed for MARGIN_NEW_SELL_INDEFINITE; entries without a date are dropped, and a
        // null list becomes empty.
        clearCrossOrderDates =
            it.clearCrossOrderAvailableDtIpnList?.mapNotNull { info -> info.clearCrossOrderAvailableDt }
              ?: emptyList()
        // Dates allowed for MARGIN_NEW_SELL_SHORT.
        clearCrossOrderTnkDates =
            it.clearCrossOrderAvailableDtTnkList?.mapNotNull { info -> info.clearCrossOrderAvailableDt }
              ?: emptyList()
        // The range spans both lists, so {10th, 12th} and {11th} give the 10th to the 12th;
        // staying in range doesn't prove the date suits the selected type, which setValidate
        // checks.
        val points =
            (clearCrossOrderDates + clearCrossOrderTnkDates).toSet()

        with(settlementDateSelector.provider) {
          // If both lists are empty, both bounds become null.
          this.startDate = points.minOrNull()
          this.endDate = points.maxOrNull()
        }
      }
    }.addTo(compositeDisposable)

    // 銘柄・取引区分の変更時に既定の受渡日を選択
    Observables.combineLatest(
        tradeStockSubject,
        crossTradeTypeSelect.selected,
        clearCrossOrderDateFlagSubject
    ).subscribe { (tradeStockOut, crossTradeTypeOut, settlementNextRxRightsDateEnabled) ->
      val stock = tradeStockOut.value
      val crossTradeType = crossTradeTypeOut.value

      if (stock != null && crossTradeType != null) {
        // Overwrites the selection only while the form is untouched and the default-date flag is
        // on, so a user's pick survives later stock or type emissions.
        if (settlementNextRxRightsDateEnabled && !isDirty) {
          val defaultDate = stock.getDefaultSettlementDateForTradeType(crossTradeType)
          settlementDateSelector.updateSelected(defaultDate)
        }
      }
    }.addTo(compositeDisposable)
  }

  override fun setValidate() {

    // Required rules on the second leg's quantity and price, keyed by the crossOrder2 field names.
    validator.addTarget(crossAmountPicker.decimalValue,
        "crossOrder2Quantity").addRequiredRule(ResourceMessages.formatMessage(R.string.M6008))

    validator.addTarget(crossPricePicker.decimalValue,
        "crossOrder2Price").addRequiredRule(ResourceMessages.formatMessage(R.string.M6007))

    // True only when the picked date is in the list for the selected margin type; the rule's
    // predicate applies it only when clearing is on and the date is hand-picked.
    validator.addObservableTarget(Observables.combineLatest(crossTradeTypeSelect.selected, settlementDateSelector.selectedDateStream) { crossTradeTypeOut, selectedDateOut ->
      val crossTradeType = crossTradeTypeOut.value
      // With no date selected the target is false.
      val selectedDate = selectedDateOut.value ?: return@combineLatest false

      // Any other cross trade type, including none, fails the check.
      when (crossTradeType) {

        TradeType.MARGIN_NEW_SELL_SHORT ->
          clearCrossOrderTnkDates.any { it == selectedDate }

        TradeType.MARGIN_NEW_SELL_INDEFINITE ->
          clearCrossOrderDates.any { it == selectedDate }
        else ->
          false
      }

    }, "selectedSettlementDateValid").addBoolRule(
        ResourceMessages.formatMessage(R.string.M6048),
        true,
        {
          // クロス決済指定ありで受渡日を任意選択した場合のみ検証
          clearCrossFlagSubject.someValue() && !clearCrossOrderDateFlagSubject.someValue()
        })

    // The PIN input registers its own rules on the same validator.
    tradePinInput.addValidation(validator)

  }

  override suspend fun fetch() {

    // Without a stock nothing is loaded and tradeStockSubject keeps its previous value.
    val stock = stockSubject.optionalValue ?: return
    tradeStockSubject.onNextOptional(TradeStock.findForStockOrder(screenId, stock, orderViewType))
  }

  override suspend fun fetchPowerInfo() {
    localCacheViewModel.execIfNeed(false) {
      tradingPowerSubject.onNextOptional(TradingPower.findBuyingPower(screenId))
    }
  }

  override suspend fun confirmOrExecOrder(input: OrderInput?): OrderInput {

    // A passed-in input is reused as is, otherwise one is built; either way inputCrossOrder runs
    // with the negated application property flag and true, and its response is published.
    return (input
        ?: buildOrderInput()).also { order ->
      ith05ResponseSubject.onNextOptional(
          order.inputCrossOrder(screenId, !applicationPropertySubject.someValue(), true))
    }
  }

  private fun buildOrderInput(): OrderInput {

    // Throws if no trade stock has been fetched or no cross trade type is selected.
    val crossOrderTnk = tradeStockSubject.optionalValue ?: throw IllegalArgumentException(
        "tradeStockSubject is not initialized"
    )

    val crossTradeType = crossTradeTypeSelect.selectedValue ?: throw IllegalArgumentException(
        "crossOrder2TradeType is not initialized"
    )

    return OrderInput().apply {
      isCrossOrder = true
      orderInputType = OrderInputType.STOCK
      // The first leg is always a stock buy; both legs take the same deposit account from
      // crossDepositAccTypeSelect.
      tradeKbn = TradeType.STOCK_BUY
      spAccKbn = crossDepositAccTypeSelect.selectedValue
      this.crossTradeKbn = crossTradeType
      this.crossSpAccKbn = crossDepositAccTypeSelect.selectedValue
      pinNo = tradePinInput.pinNo
      // The PIN is saved only when the PIN input is visible and its save box is checked.
      savePinNo = tradePinInput.tradePinInputVisible.evaluateValue() && tradePinInput.savePinChecked.someValue()
      dscrCD = stockSubject.optionalValue?.code
      orderNominal = crossAmountPicker.decimalValue.optionalValue
      orderPrice = crossPricePicker.decimalValue.optionalValue
      clearCrossFlg = clearCrossFlagSubject.someValue()
      // With the flag on, this is the same default date onCreate preselects; otherwise it is the
      // picker's date.
      clearCrossOrderDt = if (clearCrossOrderDateFlagSubject.someValue()) {
        crossOrderTnk.getDefaultSettlementDateForTradeType(crossTradeType)
      } else {
        settlementDateSelector.getSelectedDate()
      }
    }
  }

  /**
   * Keeps the picker's range bounds in plain fields, both null until the trade stock sets them.
   */
  class DefaultDateSelection : DateSelectionModel {

    private var startDateValue: Date? = null
    private var endDateValue: Date? = null

    override fun getStartDate(): Date? = startDateValue
    override fun setStartDate(item: Date?) { startDateValue = item }
    override fun getEndDate(): Date? = endDateValue
    override fun setEndDate(item: Date?) { endDateValue = item }

    override fun getStartLabel(context: Context) =
        context.getString(R.string.date_format_yyyymmdde_default)

    override fun formatDate(
      context: Context,
      date: Date?
    ): String {
      // A null date, or one that DateFormats returns null for, shows the start label instead.
      return DateFormats.format(
          date,
          context.getString(R.string.date_pattern_yyyymmdde)) ?: getStartLabel(context)
    }
  }

  /**
   * Filled from the trade stock in onCreate and read by the settlement date validation.
   */
  private var clearCrossOrderDates: List<Date> = emptyList()
  private var clearCrossOrderTnkDates: List<Date> = emptyList()


  private var viewType: OrderViewType = OrderViewType.BENEFIT_CROSS

  /** MARGIN_NEW_SELL_SHORTが選択可能かどうか */
  val settlementEnabledObservable: Observable<Boolean> = Observables.combineLatest(
      crossTradeTypeSelect.itemList,
      crossTradeTypeSelect.allEnabledMap) { t1, t2 ->
        val index = t1.indexOf(TradeType.MARGIN_NEW_SELL_SHORT)
        // Looks the entry up by the type's position in itemList; a missing entry counts as false.
        t2[index] ?: false
      }

  init {
    // Simple ordering is disabled and off by default, and the order condition is fixed to CROSS at
    // construction.
    simpleOrderEnabled.onNext(false)

    simpleOrderDefault.onNext(false)

    orderConditionSelect.updateSelected(OrderConditionType.CROSS)
  }
}
