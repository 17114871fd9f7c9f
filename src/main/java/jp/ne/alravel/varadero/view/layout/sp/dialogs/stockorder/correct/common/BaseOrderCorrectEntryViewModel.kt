/*
 * Backs a form that corrects an existing domestic stock or margin order, using the first element
 * of the order-detail response as the order being corrected. Reactive observables derived from
 * that element decide which price inputs are shown, and flags compare each input with the
 * BeforeCorrectiveValue captured in reset(). The init block turns those flags into validation
 * rules. reset() must seed the pre-correction values before the change flags carry anything but
 * empty values. execOrder() then reads every observable's current value at once and encodes the
 * differences as string codes in a ChangeOrderInput.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import simplex.laguna.ui.views.select.selectedValue
import android.content.Context
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.dto.IQH78Response
import jp.ne.alravel.varadero.dto.extensions.observeMarketType
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.rx.orderPriceLimitText
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.TradingPower
import jp.ne.alravel.varadero.utils.ResourceUtils
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParamForMarginOrderSummary
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.rules.addBoolRule
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.DecimalEntryModel
import simplex.laguna.ui.views.EnumSelectViewModel
import java.math.BigDecimal
import jp.ne.alravel.varadero.view.components.order.pinNo
import jp.ne.alravel.varadero.view.components.order.savePinChecked
import jp.ne.alravel.varadero.view.components.order.savePinNo
import jp.ne.alravel.varadero.view.components.order.bindValidator

/**
 * 国内株式・信用の訂正エントリーの共通制御クラス
 * @param context コンテキスト
 * @param kodein 依存性注入定義
 * @param orderViewType 発注のビュータイプ
 */
abstract class BaseOrderCorrectEntryViewModel(
        context: Context,
        kodein: Kodein,
        orderViewType: OrderViewType) : CancelOrderViewModel(context, kodein, orderViewType) {

    /**
     * Passed as the calling screen both to the stock or margin input step in execOrder and to the
     * trading-power and balance lookups in fetchPowerInfo.
     */
    override val screenId: ScreenId = ScreenId.T130

    /**
     * 発注を試行します。
     * @return 訂正注文発注時の入力値
     */
    suspend fun execOrder(): ChangeOrderInput {
        // The input is built before the property check, so the caller always gets the filled
        // snapshot back. When the property holds false, it is returned without the stock or margin
        // step.
        val inputEntity = buildChangeOrderInput()

        // someValue is used directly as a Boolean here, so this subject must already hold a value
        // when execOrder runs.
        val appProperty = applicationPropertySubject.someValue
        if (appProperty) {
            val screenId = screenId
            // The stock and margin variants get the same screen id; only the order view type picks
            // between them.
            if (orderViewType.isStockTrade()) {
                // 株式注文の場合
                inputEntity.inputCorrectOrCancelOrderForStock(screenId)
            } else {
                // 信用注文の場合
                inputEntity.inputCorrectOrCancelOrderForMargin(screenId)
            }
        }

        return inputEntity
    }

    /**
     * ビジネスインスタンス[ChangeOrderInput]を構築します。
     */
    private fun buildChangeOrderInput(): ChangeOrderInput {
        // evaluateValue reads the latest emitted value synchronously. An order detail that has not
        // arrived, or has an empty list (orderExecution uses firstOrNull), throws here before
        // anything is built.
        val orderExecution: IQH78Element = this.orderExecution.evaluateValue().value
                ?: throw IllegalArgumentException("orderExecution is not initialized")

        val conditionType: OrderConditionType = orderConditionType.evaluateValue().value
                ?: throw IllegalArgumentException("orderConditionType is invalid value")

        // 訂正前の値を取得する
        val beforeCorrectiveValue: BeforeCorrectiveValue = this.beforeCorrectiveValue.someValue.value
                ?: throw IllegalArgumentException("beforeCorrectiveValue is invalid value")

        // Each of these is true only when its flag observable holds false, meaning the input
        // differs from its pre-correction value. An empty value, before reset has seeded anything,
        // gives false.
        val unchangePriceFlag = priceChangeFlags.evaluateValue().value == false
        val unchangeTriggerFlag = triggerChangeFlags.evaluateValue().value == false
        val unchangeReserveFlag = reserveChangeFlags.evaluateValue().value == false

        return ChangeOrderInput().apply {
            // The save-PIN choice is sent only while the PIN input is visible; a hidden input
            // always sends false.
            this.pinNo = tradePinInput.pinNo
            this.savePinNo = tradePinInput.tradePinInputVisible.evaluateValue()
                    && tradePinInput.savePinNo.someValue
            this.orderNo = orderExecution.orderNo
            // Null when no stock has been emitted yet; the other identifiers come straight from
            // the order being corrected.
            this.dscrCD = stockSubject.optionalValue?.code
            this.marketCD = orderExecution.marketCD
            this.spAccKbn = depositAccType
            this.tradeKbn = orderExecution.tradeKbn
            // Yields "2" if any of price, trigger or reserve changed, else "0".
            this.cancelCorrectKbn = cancelCorrectKbn(unchangePriceFlag, unchangeTriggerFlag, unchangeReserveFlag)

            // A fixed code that does not depend on any input.
            this.taxKbn = "0"

            // 共通部
            this.orderNominal = orderExecution.orderNominal

            // 通常部
            val reservePrice = correctReservePriceFor(conditionType, priceTypeSelection, correctReservePriceInput)
            // Computed before the order price because orderPriceFor reuses it. For an unmatched
            // trigger order, the order price sent equals this corrected reserve price.
            this.correctReservePrice = reservePrice

            // Example: a TRIGGER order that has not matched, with reserve LIMIT 1500, sends
            // orderPrice 1500 even if the order price selector says MARKET. The same order once
            // matched with MARKET selected sends 0.
            this.orderPrice = orderPriceFor(conditionType, orderPriceTypeSelect, priceInput, reservePrice, orderExecution.isOrderMatching)
            this.validKigen = orderExecution.validKigen

            // 条件部
            this.execcond = orderExecution.execcond
            this.conditionKbn = orderExecution.conditionKbn
            // Uses the same three flags as cancelCorrectKbn but maps them to different codes; see
            // condCancelCorrectKbn.
            this.condCancelCorrectKbn = condCancelCorrectKbn(unchangePriceFlag, unchangeTriggerFlag, unchangeReserveFlag)
            // NORMAL orders send 0. Other types send the trigger input as typed, which may be
            // null.
            this.triggerPrice = triggerPriceFor(conditionType, triggerPriceInput)

            this.condOrderSts = orderExecution.condOrderSts

            // 決済逆指値系
            val enablePaymentReserve = isVisiblePaymentReserveArea.evaluateValue()
            // someValue on the switch subject, which starts as true, so it always has a value.
            val checkedPaymentReserve = paymentReserveEnabled.someValue
            this.paymentReserveKbn = orderExecution.paymentReserveKbn
            val profitInput = paymentReserveProfitInput.decimalValue.optionalValue
            // compareTo ignores scale, so 100 and 100.0 count as unchanged. An empty input also
            // counts as unchanged here.
            val changeProfit = profitInput != null && profitInput.compareTo(beforeCorrectiveValue.paymentReserveProfit) != 0
            val lossInput = paymentReserveLossInput.decimalValue.optionalValue
            val changeLoss = lossInput != null && lossInput.compareTo(beforeCorrectiveValue.paymentReserveLoss) != 0
            // The area visibility, the switch, and the two change results together select one
            // code; see paymentReCancelCorrectKbn.
            this.paymentReCancelCorrectKbn = paymentReCancelCorrectKbn(enablePaymentReserve, checkedPaymentReserve, changeProfit, changeLoss)
            this.profitWidth = when (orderExecution.paymentReserveKbn) {
                // Code "1" (switch off while the area is shown) sends the order's existing width.
                // Otherwise the typed value, possibly null, is sent. Reserve types without a
                // profit side send 0.
                PaymentReserveType.PROFIT, PaymentReserveType.PROFIT_AND_LOSS -> if (paymentReCancelCorrectKbn == "1") orderExecution.profitWidth else profitInput
                else -> BigDecimal.ZERO
            }
            this.lossWidth = when (orderExecution.paymentReserveKbn) {
                // Mirrors the profit width for the loss side, with LOSS and PROFIT_AND_LOSS as the
                // types that carry a loss width.
                PaymentReserveType.LOSS, PaymentReserveType.PROFIT_AND_LOSS -> if (paymentReCancelCorrectKbn == "1") orderExecution.lossWidth else lossInput
                else -> BigDecimal.ZERO
            }
            this.paymentReserveExecCondCD = orderExecution.paymentReserveExecCondCD

            // 訂正系
            this.applyTM = orderExecution.applyTM
            // These three use the same expressions as the unchange flags above, so each is true
            // when that price differs from its pre-correction value.
            this.isChangedOrderPrice = priceChangeFlags.evaluateValue().value == false
            this.isChangedTriggerPrice = triggerChangeFlags.evaluateValue().value == false
            this.isChangedReservePrice = reserveChangeFlags.evaluateValue().value == false

            // 決済逆指値の未変更判定が false で、かつ決済逆指値が有効な場合
            if (validUnchangeInputs.evaluateValue().value == false && checkedPaymentReserve) {
                isChangedPaymentReserveProfit = when (this.paymentReserveKbn) {
                    PaymentReserveType.PROFIT, PaymentReserveType.PROFIT_AND_LOSS -> changeProfit
                    else -> false
                }
                isChangedPaymentReserveLoss = when (this.paymentReserveKbn) {
                    PaymentReserveType.LOSS, PaymentReserveType.PROFIT_AND_LOSS -> changeLoss
                    else -> false
                }
            } else {
                // Any other case, including an empty validUnchangeInputs value, reports neither
                // side as changed.
                isChangedPaymentReserveProfit = false
                isChangedPaymentReserveLoss = false
            }
        }
    }

    /**
     * 発注用の注文値段を解決します。
     * @param orderConditionType 注文制御の種別
     * @param orderPriceTypeSelect 選択された値段種別（「指値」／「成行」）
     * @param limitPrice 指値
     * @param triggerPrice 条件未成立の逆指値注文で用いる価格
     * @param isOrderPriceMatching 条件成立済みか否か
     */
    private fun orderPriceFor(orderConditionType: OrderConditionType,
                              orderPriceTypeSelect: EnumSelectViewModel<OrderPriceType>,
                              limitPrice: DecimalEntryModel,
                              triggerPrice: BigDecimal?,
                              isOrderPriceMatching: Boolean): BigDecimal? =
            when {
                // The trigger branch is checked first, so the MARKET selection has no effect until
                // the conditional order has matched.
                orderConditionType == OrderConditionType.TRIGGER && !isOrderPriceMatching ->
                    triggerPrice
                orderPriceTypeSelect.selectedValue == OrderPriceType.MARKET ->
                    BigDecimal.ZERO
                else ->
                    limitPrice.decimalValue.optionalValue
            }

    /**
     * 訂正エントリー価格を解決します。
     * @param orderConditionType 注文制御の種別
     * @param limitPriceType 訂正エントリーの指値・成行選択
     * @param correctLimitPrice 訂正エントリーの指値
     */
    private fun correctReservePriceFor(orderConditionType: OrderConditionType,
                                       limitPriceType: EnumSelectViewModel<OrderPriceType>,
                                       correctLimitPrice: DecimalEntryModel): BigDecimal? =
            when {
                // NORMAL orders always send 0, as does a MARKET reserve. Otherwise the typed limit
                // is sent, possibly null.
                orderConditionType == OrderConditionType.NORMAL || limitPriceType.selectedValue == OrderPriceType.MARKET ->
                    BigDecimal.ZERO
                else ->
                    correctLimitPrice.decimalValue.optionalValue
            }

    /**
     * 決済逆指値の取消 / 訂正区分を解決します。
     * @param isReserve 決済逆指値エリアの表示有無
     * @param isChecked 決済逆指値の有効有無
     * @param changeProfit 利食い価格の変更有無
     * @param changeLoss 損切り価格の変更有無
     */
    private fun paymentReCancelCorrectKbn(isReserve: Boolean, isChecked: Boolean, changeProfit: Boolean, changeLoss: Boolean): String =
            when {
                // Example: the area is shown, the switch is on and only the profit changed, which
                // gives "2". With the area shown and the switch off, the result is "1" regardless
                // of the inputs.
                isReserve == false -> // 画面非表示
                    "0"
                isChecked ->
                    when (changeProfit to changeLoss) {
                        true to true -> "4" // 利食い・損切り価格とも変更
                        true to false -> "2" // 利食い価格のみ変更
                        false to true -> "3" // 損切り価格のみ変更
                        else -> "0"
                    }
                else -> // 決済逆指値が無効
                    "1"
            }

    /**
     * 注文訂正の取消 / 訂正区分を解決します。
     * @param changePriceFlag 注文値段変更有無
     * @param changeTriggerFlag 逆指値価格変更有無
     * @param changeReserveFlag 訂正エントリー変更有無
     */
    private fun cancelCorrectKbn(changePriceFlag: Boolean, changeTriggerFlag: Boolean, changeReserveFlag: Boolean): String =
            when {
                // Every branch except "no change at all" yields "2". The split by trigger and
                // reserve only documents the combinations.
                changePriceFlag -> // 注文値段が変更された場合
                    "2"
                else -> // 注文値段の変更なし
                    when (changeTriggerFlag to changeReserveFlag) {
                        true to true -> "2" // 逆指値変更、且つ訂正エントリー変更
                        true to false -> "2" // 逆指値のみ変更
                        false to true -> "2" // 訂正エントリーのみ変更
                        else -> "0" // 変更なし
                    }
            }

    /**
     * Resolves the condition-part cancel/correct code. A changed order price forces "0" here,
     * while cancelCorrectKbn gives "2" for it. Otherwise trigger plus reserve gives "3", trigger
     * alone "1", reserve alone "2", none "0".
     */
    private fun condCancelCorrectKbn(changePriceFlag: Boolean, changeTriggerFlag: Boolean, changeReserveFlag: Boolean): String =
            when {
                changePriceFlag -> // 注文値段が変更された場合
                    "0"
                else -> // 注文値段の変更なし
                    when (changeTriggerFlag to changeReserveFlag) {
                        true to true -> "3" // 逆指値変更、且つ訂正エントリー変更
                        true to false -> "1" // 逆指値のみ変更
                        false to true -> "2" // 訂正エントリーのみ変更
                        else -> "0" // 変更なし
                    }
            }

    /**
     * 発注用の逆指値価格を解決します。
     */
    private fun triggerPriceFor(orderConditionType: OrderConditionType, triggerPrice: DecimalEntryModel): BigDecimal? =
            when (orderConditionType) {
            // 通常注文の場合は0
                OrderConditionType.NORMAL -> BigDecimal.ZERO
            // それ以外の場合は入力値を返却する
                else -> triggerPrice.decimalValue.optionalValue
            }

    /**
     * 注文の口座区分
     */
    lateinit var depositAccType: DepositAccType

    /**
     * 訂正対象の注文詳細（IQH78）
     */
    @RxField
    val orderDetailSubject: BehaviorSubject<RxOptional<IQH78Response>> = optionalSubject()

    /**
     * 現在訂正 / 取消し対象となっている注文明細（IQH78）
     */
    val orderExecution: Observable<RxOptional<IQH78Element>> =
            orderDetailSubject.mapOptional { orderDetail ->
                orderDetail?.list?.firstOrNull()
            }

    /**
     * 訂正前値
     */
    private val beforeCorrectiveValue: BehaviorSubject<RxOptional<BeforeCorrectiveValue>> = optionalSubject(null)

    /**
     * 取引余力API結果
     */
    @RxField
    val tradingPowerResult: BehaviorSubject<RxOptional<IQH64Response>> = optionalSubject()

    /**
     * 現物売却株の残高API結果
     */
    @RxField
    val stockBalanceResult: BehaviorSubject<RxOptional<IQH02Response>> = optionalSubject(null)

    /**
     * 信用注文概要の表示パラメータ
     */
    @RxField
    val marginOrderSummary: BehaviorSubject<RxOptional<StockOrderViewParamForMarginOrderSummary>> = optionalSubject(null)

    /**
     * 発注されている注文の条件種別
     */
    val orderConditionType: Observable<RxOptional<OrderConditionType>> =
            orderExecution.mapOptional { it?.conditionKbn }

    /**
     * 発注されている注文の条件が成立済みか否か
     */
    val isOrderMatching: Observable<RxOptional<Boolean>> =
            orderExecution.mapOptional { it?.isOrderMatching }

    /**
     * 発注されている注文数量
     */
    val orderQuantity: Observable<RxOptional<BigDecimal>> =
            orderExecution.mapOptional { it?.orderNominal }

    /** True once the order's condition is met (a met conditional order is corrected as a normal one). */
    val orderConditionMatch: Observable<Boolean> = isOrderMatching.map { it.value == true }

    /**
     * 注文値段の値段種別
     */
    @RxField
    val orderPriceTypeSelect: EnumSelectViewModel<OrderPriceType> = EnumSelectViewModel(OrderPriceType.values())

    /**
     * 注文条件と条件成立状態から決まる注文値段の入力可否
     */
    val priceMatchingFlag: Observable<Boolean> =
            Observables.combineLatest(orderConditionType, isOrderMatching) { conditionType, matching ->
                conditionType.value != OrderConditionType.TRIGGER || matching.value == true
            }

    /**
     * 注文値段の入力
     */
    @RxField
    val priceInput: DecimalEntryModel = DecimalEntryModel(PricePickerProvider(context))

    /**
     * 注文値段入力項目の表示状態[priceInput]
     */
    val priceSelection: Observable<Boolean> =
            Observables.combineLatest(orderPriceTypeSelect.selected, priceMatchingFlag) { selected, isOrderMatching ->
                selected.value == OrderPriceType.LIMIT && isOrderMatching
            }

    /**
     * 逆指値価格の入力
     */
    @RxField
    val triggerPriceInput: DecimalEntryModel = DecimalEntryModel(PricePickerProvider(context, PricePickerProvider.PriceType.TRIGGER))

    /**
     * 逆指値価格入力項目の表示状態[triggerPriceInput]
     */
    val triggerPriceMatch: Observable<Boolean> =
            Observables.combineLatest(orderConditionType, isOrderMatching) { conditionType, matching ->
                val type = conditionType.value
                // The trigger input is shown only for a known non-NORMAL condition type that has
                // not matched yet. An empty type hides it.
                type != null && type != OrderConditionType.NORMAL && matching.value != true
            }

    /**
     * 訂正エントリーの価格
     */
    @RxField
    val correctReservePriceInput: DecimalEntryModel = DecimalEntryModel(PricePickerProvider(context, PricePickerProvider.PriceType.CORRECT_RESERVE))

    /**
     * 訂正エントリーの値段種別（未選択時は「指値」）
     */
    @RxField
    val priceTypeSelection: EnumSelectViewModel<OrderPriceType> = EnumSelectViewModel(OrderPriceType.values()).apply {
        // An index of -1 means nothing is selected, so the reserve price type defaults to LIMIT.
        // reset() later replaces this with the order's own type.
        if (selectedIndex.someValue == -1) {
            updateSelected(OrderPriceType.LIMIT)
        }
    }

    /**
     * 訂正エントリー価格入力項目の表示状態[correctReservePriceInput]
     */
    val correctReserveMatch: Observable<Boolean> =
            Observables.combineLatest(triggerPriceMatch, priceTypeSelection.selected) { orderMatching, orderSelected ->
                orderMatching && orderSelected.value == OrderPriceType.LIMIT
            }

    /**
     * 決済逆指値区分
     */
    val paymentReserveType: Observable<RxOptional<PaymentReserveType>> =
            orderExecution.mapOptional { it?.paymentReserveKbn }

    /**
     * 決済逆指値の有効有無
     */
    @RxField
    val paymentReserveEnabled: BehaviorSubject<Boolean> = booleanSubject(true)

    /**
     * 決済逆指値スイッチの操作可否
     */
    val paymentReserveSwitchEnabled: Observable<Boolean> =
            orderExecution.mapOptional { it?.paymentReserveKbn != null }.mapDefault()

    /**
     * 決済逆指値エリアの表示状態
     */
    val isVisiblePaymentReserveArea: Observable<Boolean> =
            orderExecution.map { it.value?.paymentReserveKbn != null }

    /**
     * 決済逆指値・利食い価格入力項目の表示状態
     */
    val paymentReserveProfitMatch: Observable<Boolean> =
            Observables.combineLatest(isVisiblePaymentReserveArea, paymentReserveType, paymentReserveEnabled) { value, priceType, checked ->
                value && (priceType.value == PaymentReserveType.PROFIT || priceType.value == PaymentReserveType.PROFIT_AND_LOSS) && checked
            }

    /**
     * 決済逆指値・損切り価格入力項目の表示状態
     */
    val paymentReserveLossMatch: Observable<Boolean> =
            Observables.combineLatest(isVisiblePaymentReserveArea, paymentReserveType, paymentReserveEnabled) { value, priceType, checked ->
                value && (priceType.value == PaymentReserveType.LOSS || priceType.value == PaymentReserveType.PROFIT_AND_LOSS) && checked
            }

    /**
     * 決済逆指値・利食い価格入力
     */
    @RxField
    val paymentReserveProfitInput: DecimalEntryModel = DecimalEntryModel(PricePickerProvider(context, PricePickerProvider.PriceType.PROFIT_LOSS))

    /**
     * 決済逆指値・損切り価格入力
     */
    @RxField
    val paymentReserveLossInput: DecimalEntryModel = DecimalEntryModel(PricePickerProvider(context, PricePickerProvider.PriceType.PROFIT_LOSS))

    /**
     * 値幅制限の表示文言
     */
    val priceLimitText: Observable<String> = tradeStockSubject.orderPriceLimitText(context, stockSubject)

    /**
     * 訂正後の概算約定代金
     */
    @Suppress("UNCHECKED_CAST")
    val aboutCorrectExecutionAmount: Observable<RxOptional<BigDecimal>> by lazy {
        // combineLatest emits only after all ten sources have emitted at least once. The lambda
        // reads them by position, so the list order must match the indices cast below.
        Observable.combineLatest<Any, RxOptional<BigDecimal>>(listOf(
                stockSubject,
                orderQuantity,
                orderConditionType,
                orderPriceTypeSelect.selected,
                priceInput.decimalValue,
                triggerPriceInput.decimalValue,
                priceTypeSelection.selected,
                correctReservePriceInput.decimalValue,
                stockPriceSubject,
                isOrderMatching)) { values ->
            val stock = (values[0] as RxOptional<Stock>).value
            // Index 2, the raw condition type, is read only when the order has not matched.
            val quantity = (values[1] as RxOptional<BigDecimal>).value
            val orderPriceType = (values[3] as RxOptional<OrderPriceType>).value
            val orderPrice = (values[4] as RxOptional<BigDecimal>).value
            val triggerPrice = (values[5] as RxOptional<BigDecimal>).value
            val correctReservePriceType = (values[6] as RxOptional<OrderPriceType>).value
            val correctReservePrice = (values[7] as RxOptional<BigDecimal>).value
            val stockPrice = (values[8] as RxOptional<StockPrice>).value
            // 条件成立済みの注文は通常注文として扱う
            val conditionType = if ((values[9] as RxOptional<Boolean>).value == true) {
                // Example: a TRIGGER order with matched true is estimated as NORMAL, so the
                // trigger and reserve prices no longer drive the amount.
                OrderConditionType.NORMAL
            } else {
                (values[2] as RxOptional<OrderConditionType>).value
            }
            // A null stock gives an empty result instead of an amount.
            RxOptional(stock?.aboutExecutionAmount(orderViewType, quantity, conditionType, orderPrice,
                    orderPriceType, triggerPrice, correctReservePriceType, correctReservePrice, stockPrice))
        }
    }

    /**
     * 発注されている注文の執行条件
     */
    val execConditionType: Observable<RxOptional<OrderExecCondType>> =
            orderExecution.mapOptional { it?.execcond }

    /**
     * 決済逆指値の未変更判定
     */
    private val validUnchangeInputs: Observable<RxOptional<Boolean>>

    /**
     * 注文値段の未変更判定
     */
    private val priceChangeFlags: Observable<RxOptional<Boolean>>

    /**
     * 逆指値価格の未変更判定
     */
    private val triggerChangeFlags: Observable<RxOptional<Boolean>>

    /**
     * 訂正エントリー価格の未変更判定
     */
    private val reserveChangeFlags: Observable<RxOptional<Boolean>>

    /**
     * いずれかの入力項目が変更されているか否か
     */
    val validInputs: Observable<Boolean>

    /**
     * Kotlin runs property initializers and this block in textual order. Every observable used
     * here is declared above, so the block must stay after them. validator and tradePinInput come
     * from the superclass constructor.
     */
    init {
        // True when the switch is off or not operable, or when each shown side equals its
        // pre-correction value. Example: profit shown, before 100, input 100.0 gives true. An
        // empty shown input gives false, unlike the comparison in buildChangeOrderInput. The
        // result stays empty until reset supplies the pre-correction value.
        validUnchangeInputs =
                Observables.combineLatest(paymentReserveProfitMatch, paymentReserveProfitInput.decimalValue,
                        paymentReserveLossMatch, paymentReserveLossInput.decimalValue,
                        paymentReserveEnabled, paymentReserveSwitchEnabled, beforeCorrectiveValue) { profitMatch, profit, lossMatch, loss, enabled, switchEnabled, before ->
                    RxOptional(before.value?.let { beforeValue ->
                        !(enabled && switchEnabled)
                                || ((!profitMatch || profit.value?.compareTo(beforeValue.paymentReserveProfit) == 0)
                                && (!lossMatch || loss.value?.compareTo(beforeValue.paymentReserveLoss) == 0))
                    })
                }

        // True when the price type is unchanged and, for LIMIT, the price compares equal. Example:
        // before LIMIT 1000, now LIMIT 1000.0 gives true; switching to MARKET gives false. The
        // result is empty until both the pre-correction value and the order element exist.
        priceChangeFlags =
                Observables.combineLatest(orderPriceTypeSelect.selected, priceInput.decimalValue, beforeCorrectiveValue, orderExecution) { selected, price, before, execution ->
                    RxOptional(before.value?.let { beforeValue ->
                        execution.value?.let {
                            selected.value == beforeValue.orderPriceType
                                    && (selected.value != OrderPriceType.LIMIT || price.value?.compareTo(beforeValue.orderPrice) == 0)
                        }
                    })
                }

        // An empty trigger input never compares equal, so it reads as changed once the
        // pre-correction value exists.
        triggerChangeFlags =
                Observables.combineLatest(triggerPriceInput.decimalValue, beforeCorrectiveValue, orderExecution) { trigger, before, execution ->
                    RxOptional(before.value?.let { beforeValue ->
                        execution.value?.let {
                            trigger.value?.compareTo(beforeValue.triggerPrice) == 0
                        }
                    })
                }

        // Same rule as the order price, applied to the reserve price type and reserve price.
        reserveChangeFlags =
                Observables.combineLatest(priceTypeSelection.selected, correctReservePriceInput.decimalValue, beforeCorrectiveValue, orderExecution) { selected, reserve, before, execution ->
                    RxOptional(before.value?.let { beforeValue ->
                        execution.value?.let {
                            selected.value == beforeValue.correctReservePriceType
                                    && (selected.value != OrderPriceType.LIMIT || reserve.value?.compareTo(beforeValue.correctReservePrice) == 0)
                        }
                    })
                }

        // True when at least one of the four flags holds false. Empty flags count as unchanged, so
        // nothing is valid before reset has run.
        validInputs =
                Observables.combineLatest(validUnchangeInputs, priceChangeFlags, triggerChangeFlags, reserveChangeFlags) { paymentReserve, price, trigger, reserve ->
                    listOf(paymentReserve, price, trigger, reserve).any { it.value == false }
                }

        // The message is raised when validInputs is not true, that is, when nothing at all was
        // changed.
        validator.addObservableTarget(validInputs, "validUnchangeInputField")
                .addBoolRule(ResourceUtils.getString(R.string.M6100), true)

        // While the payment reserve switch is on and operable, price, trigger and reserve must all
        // be unchanged. An empty flag passes.
        validator.addObservableTarget(
                Observables.combineLatest(paymentReserveEnabled, paymentReserveSwitchEnabled, priceChangeFlags, triggerChangeFlags, reserveChangeFlags) { enabled, switchEnabled, price, trigger, reserve ->
                    !(enabled && switchEnabled) || (price.value != false && trigger.value != false && reserve.value != false)
                },
                "validCorrectiveConflictForPaymentReserve")
                .addBoolRule(ResourceUtils.getString(R.string.M6101), true)

        // The target is true when the price changed together with the trigger or the reserve, and
        // the rule is registered against false. Changing the price alone, or trigger and reserve
        // without the price, passes.
        validator.addObservableTarget(
                Observables.combineLatest(priceChangeFlags, triggerChangeFlags, reserveChangeFlags) { price, trigger, reserve ->
                    price.value == false && (trigger.value == false || reserve.value == false)
                },
                "validCorrectiveConflictForPrice")
                .addBoolRule(ResourceUtils.getString(R.string.M6135), false)

        // The condition lambda is evaluated at validation time. The price is required only when
        // LIMIT is selected and the input is shown.
        validator.addTarget(priceInput.decimalValue, "orderPrice")
                .addRequiredRule(ResourceUtils.getString(R.string.M6009)) {
                    orderPriceTypeSelect.selected.evaluateValue().value == OrderPriceType.LIMIT
                            && priceSelection.evaluateValue()
                }

        validator.addTarget(triggerPriceInput.decimalValue, "triggerPrice")
                .addRequiredRule(ResourceUtils.getString(R.string.M6010)) {
                    triggerPriceMatch.evaluateValue()
                }

        // Orders the order price against the trigger price for the direction of the order.
        val triggerPriceAndOrderPrice: Observable<Boolean> =
                Observables.combineLatest(priceInput.decimalValue, triggerPriceInput.decimalValue) { price, trigger ->
                    val orderPrice = price.value
                    val triggerPrice = trigger.value
                    // Example: for a buy with trigger 1000 and limit 990, 990 >= 1000 is false, so
                    // M6011 applies. For STOCK_SELL the inequality is reversed. An empty side
                    // passes.
                    when {
                        orderPrice == null || triggerPrice == null -> true
                        orderViewType == OrderViewType.STOCK_SELL -> orderPrice <= triggerPrice
                        else -> orderPrice >= triggerPrice
                    }
                }
        // Checked only when both the order price and trigger inputs are shown.
        validator.addObservableTarget(triggerPriceAndOrderPrice, "triggerPriceAndOrderPrice")
                .addBoolRule(ResourceUtils.getString(R.string.M6011), true) {
                    priceSelection.evaluateValue() && triggerPriceMatch.evaluateValue()
                }

        validator.addTarget(correctReservePriceInput.decimalValue, "correctReservePrice")
                .addRequiredRule(ResourceUtils.getString(R.string.M6012)) {
                    correctReserveMatch.evaluateValue()
                }

        // The reserve price must differ from the order price. compareTo treats 1000 and 1000.0 as
        // equal, which fails the check.
        val correctReservePriceAndOrderPrice: Observable<Boolean> =
                Observables.combineLatest(priceInput.decimalValue, correctReservePriceInput.decimalValue) { price, reserve ->
                    val orderPrice = price.value
                    val reservePrice = reserve.value
                    orderPrice == null || reservePrice == null || orderPrice.compareTo(reservePrice) != 0
                }
        // Checked only when both the order price and reserve inputs are shown.
        validator.addObservableTarget(correctReservePriceAndOrderPrice, "correctReservePriceAndOrderPrice")
                .addBoolRule(ResourceUtils.getString(R.string.M6013), true) {
                    priceSelection.evaluateValue() && correctReserveMatch.evaluateValue()
                }

        // Each side is required only while its input is shown, so a reserve type without that side
        // never demands it.
        validator.addTarget(paymentReserveProfitInput.decimalValue, "paymentReserveProfit")
                .addRequiredRule(ResourceUtils.getString(R.string.M6016)) {
                    paymentReserveProfitMatch.evaluateValue()
                }

        validator.addTarget(paymentReserveLossInput.decimalValue, "paymentReserveLoss")
                .addRequiredRule(ResourceUtils.getString(R.string.M6017)) {
                    paymentReserveLossMatch.evaluateValue()
                }

        // Adds the PIN input's own rules to the same validator, so one validation pass covers
        // them.
        tradePinInput.bindValidator(validator)
    }

    /**
     * Runs setupBindings first, then attaches pickers to all five price inputs. The payment
     * reserve pickers are bound with false as the second argument.
     */
    override fun onCreate() {
        setupBindings()
        bindPricePicker(priceInput)
        bindPricePicker(triggerPriceInput)
        bindPricePicker(correctReservePriceInput)
        bindPricePicker(paymentReserveProfitInput, false)
        bindPricePicker(paymentReserveLossInput, false)
        // Both price type selectors follow the market type of the order being corrected.
        bindPriceTypeToMarket(orderPriceTypeSelect, orderExecution.observeMarketType())
        bindPriceTypeToMarket(priceTypeSelection, orderExecution.observeMarketType())
    }

    // Names the correction form uses.
    val orderAmountText: Observable<String> get() = priceLimitText
    /**
     * Exposes the inherited busySubject under the name the correction form uses.
     */
    val postingSubject: BehaviorSubject<Boolean> get() = busySubject

    /** Builds and sends the correction (see [execOrder]). */
    suspend fun createChangeOrderInput(): ChangeOrderInput = execOrder()

    /**
     * 注文情報から訂正前の値と入力項目の初期値を設定します。
     */
    override fun reset() {
        // The superclass reset runs first; only afterwards are the pre-correction values and
        // inputs seeded.
        super.reset()

        // Reads the order from orderViewParam, not from orderDetailSubject. Nothing is seeded when
        // that list is empty.
        orderViewParam.orderDetailExecutionInfo?.list?.getOrNull(0)?.let {
            BeforeCorrectiveValue(it).let {
                // Published before the inputs change so the change flags compare new input values
                // against this snapshot.
                beforeCorrectiveValue.onNextOptional(it)
                // A MARKET order leaves the price input untouched, so there is no price to compare
                // until LIMIT is chosen.
                if (it.orderPriceType == OrderPriceType.LIMIT) {
                    priceInput.decimalValue.onNextOptional(it.orderPrice)
                }
                triggerPriceInput.decimalValue.onNextOptional(it.triggerPrice)
                if (it.correctReservePriceType == OrderPriceType.LIMIT) {
                    correctReservePriceInput.decimalValue.onNextOptional(it.correctReservePrice)
                }
                // Selections are set after the price values, so the first combined emission
                // already sees the seeded prices.
                orderPriceTypeSelect.updateSelected(it.orderPriceType)
                priceTypeSelection.updateSelected(it.correctReservePriceType)
                paymentReserveProfitInput.decimalValue.onNextOptional(it.paymentReserveProfit)
                paymentReserveLossInput.decimalValue.onNextOptional(it.paymentReserveLoss)
            }
        }

        // depositAccType is lateinit. If the parameter lacks it, buildChangeOrderInput and the
        // STOCK_SELL branch of fetchPowerInfo throw when they read it.
        orderViewParam.depositAccType?.let {
            depositAccType = it
        }
    }

    /**
     * 取引余力と、現物売却時は残高を取得します。
     */
    override suspend fun fetchPowerInfo() {
        // Buying power is fetched for every view type; a balance is fetched as well for
        // STOCK_SELL.
        tradingPowerResult.onNextOptional(TradingPower.findBuyingPower(screenId))
        // The balance lookup is skipped when no stock has been emitted.
        if (orderViewType == OrderViewType.STOCK_SELL) {
            stockSubject.optionalValue?.let { stock ->
                stockBalanceResult.onNextOptional(StockBalance.findByStock(screenId, stock, depositAccType))
            }
        }
    }

    /**
     * 市場種別に応じて値段種別の「成行」の選択可否を制御します。
     */
    @JvmName("bindPriceTypeToInquiryMarket")
    fun bindPriceTypeToMarket(priceType: EnumSelectViewModel<OrderPriceType>,
                              marketType: Observable<RxOptional<InquiryOrderMarketType>>) {
        // The subscription is added to compositeDisposable so it ends with the view model. MARKET
        // is disabled only for JNX; any other or empty market type enables it.
        val disposable = marketType.subscribe {
            priceType.setEnabled(it.value != InquiryOrderMarketType.JNX, OrderPriceType.MARKET)
        }
        disposable.addTo(compositeDisposable)
    }

    /**
     * 条件成立済みの条件付き注文を通常注文として扱った注文条件種別を返します。
     */
    fun resolveOrderConditionType(): OrderConditionType? {
        // Returns null when the condition type is unknown. A matched conditional order is reported
        // as NORMAL, the same rule aboutCorrectExecutionAmount applies.
        val value = orderConditionType.evaluateValue().value ?: return null
        return when (value) {
            OrderConditionType.NORMAL -> value
            else -> if (isOrderMatching.evaluateValue().value == true) OrderConditionType.NORMAL else value
        }
    }

}
