/*
 * Holds the state of a stock or margin order entry form as Rx subjects and select models, one per
 * input, and derives enabled and visible flags from them with combineLatest. onCreate wires the
 * bind methods, which rebuild each select's items, enabled flags and default choice whenever the
 * trade stock, account or an upstream selection changes, then registers validation rules in
 * setValidate. A simple mode and a detail mode share the same fields: simple mode forces the
 * NORMAL condition and drops payment reserve and cross orders, and resetForSimpleMode clears
 * detail-only inputs. The build methods read the current values synchronously and turn them into
 * an OrderInput for a stock, margin or margin-close order. Subscriptions made by the bind methods
 * go to the inherited compositeDisposable.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import simplex.laguna.ui.views.select.selectedValue
import android.content.Context

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.math.BigDecimal

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.OrderInputType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.PaymentReserveType
import jp.ne.alravel.varadero.enums.RefundDisplayType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.ofExchangeCode
import jp.ne.alravel.varadero.extensions.isActualTrade
import jp.ne.alravel.varadero.extensions.isEnabledForCrossOrder
import jp.ne.alravel.varadero.extensions.isEnabledForExecCondType
import jp.ne.alravel.varadero.extensions.isEnabledForOrder
import jp.ne.alravel.varadero.extensions.isEnabledForPaymentReserve
import jp.ne.alravel.varadero.extensions.isEnabledPaymentReserveExecConditionType
import jp.ne.alravel.varadero.extensions.isVisibleExecConditionType
import jp.ne.alravel.varadero.extensions.isVisiblePaymentReserveExecConditionType
import jp.ne.alravel.varadero.extensions.listForCrossOrder
import jp.ne.alravel.varadero.extensions.listForOrder
import jp.ne.alravel.varadero.extensions.marginOrderValues
import jp.ne.alravel.varadero.extensions.orderExecCondValues
import jp.ne.alravel.varadero.extensions.orderInputValues
import jp.ne.alravel.varadero.extensions.paymentReserveExecCondValues
import jp.ne.alravel.varadero.extensions.paymentReserveExpDateValues
import jp.ne.alravel.varadero.extensions.restoreSelected
import jp.ne.alravel.varadero.extensions.toPaymentReserveExecCondType
import jp.ne.alravel.varadero.extensions.toPaymentReserveExpDateType
import jp.ne.alravel.varadero.extensions.tradeMarketOrderValues
import jp.ne.alravel.varadero.extensions.rx.toTradeStockSubText
import jp.ne.alravel.varadero.extensions.rx.toTradeStockText
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.OrderInputMarginBalanceElement
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.service.TradePowerInfoCacheHolder
import jp.ne.alravel.varadero.utils.MessageResolver
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.utils.Clock
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.core.validation.rules.addBoolRule
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.DecimalEntryModel
import simplex.laguna.ui.views.select.SingleSelectViewModel
import simplex.laguna.util.cache.LocalCacheViewModel

import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import jp.ne.alravel.varadero.view.components.order.pinNo
import jp.ne.alravel.varadero.view.components.order.savePinChecked
import jp.ne.alravel.varadero.view.components.order.savePinNo
import jp.ne.alravel.varadero.view.components.order.bindValidator

/**
 * Abstract base for the order entry screens; orderViewType, orderViewParam, tradeStockSubject,
 * stockSubject, loginAccount, validator, tradePinInput and compositeDisposable are inherited from
 * BaseStockOrderViewModel, and subclasses change behaviour by overriding the open bind, update and
 * reset methods.
 */
abstract class StockOrderEntryViewModel(
        private val context: Context, kodein: Kodein
) : BaseStockOrderViewModel(kodein) {

    //
    // Simple mode
    @RxField
    val simpleOrderEnabled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
    /**
     * Starts true and is rewritten by bindSimpleMode with one of two ApplicationProperty flags
     * each time simpleOrderEnabled emits.
     */
    @RxField
    val simpleOrderDefault: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

    //
    // Order amount
    @RxField
    val orderAmountPicker = DecimalEntryModel(TradeStockAmountPickerProvider()).apply {
        // Pushes true into integerOnly at construction, before any binding, so the amount picker
        // is integer-only from the first frame.
        integerOnly.onNext(true)
    }

    //
    // Order condition
    @RxField
    val orderConditionSelect = EnumSelectViewModel<OrderConditionType>(
            items = arrayOf(),
            labelPrefix = "short"
    )

    //
    // Order position type
    @RxField
    val tradeTypeSelect = SingleSelectViewModel<TradeType>(
            itemAsString = { ct, value -> value.toEnumString(ct) }
    )

    // The simple mode always orders under the normal condition
    val conditionOptional: Observable<RxOptional<OrderConditionType>> = Observables.combineLatest(
            simpleOrderEnabled, orderConditionSelect.selected
    ) { isSimpleMode, condition ->
        if (isSimpleMode) RxOptional(OrderConditionType.NORMAL) else condition
    }

    // Whether the order is placed as a cross order
    val conditionTradeTypeState: Observable<Boolean> = Observables.combineLatest(
            conditionOptional, tradeTypeSelect.selected
    ) { condition, tradeType ->
        condition.value == OrderConditionType.CROSS && tradeType.value?.isActualTrade != true
    }

    /**
     * True only when the view is a margin close or day margin close and the chosen trade type
     * isActualTrade; a null selection or any other view type yields false. Example: margin close
     * with an actual-trade type selected gives true, a stock buy view gives false whatever is
     * selected.
     */
    val marginActualCloseVisible: Observable<Boolean> = tradeTypeSelect.selected.map {
        var visible = false
        if (orderViewType.isMarginCloseTrade() || orderViewType.isDayMarginCloseTrade()) {
            val tradeType = it.value
            if (tradeType != null && tradeType.isActualTrade) {
                visible = true
            }
        }
        visible
    }

    //
    // Price and trigger price
    @RxField
    val orderPriceTypeSelect = EnumSelectViewModel<OrderPriceType>(
            items = OrderPriceType.values()
    ).also {
        // selectedIndex of -1 means nothing is selected yet, so LIMIT becomes the initial price
        // type; an existing selection is left alone.
        if (it.selectedIndex.someValue == -1) {
            it.updateSelected(OrderPriceType.LIMIT)
        }
    }
    // 訂正注文用
    @RxField
    val correctReservePriceTypeSelect = EnumSelectViewModel<OrderPriceType>(
            items = OrderPriceType.values()
    ).also {
        // Same default for the correction price type: LIMIT unless a selection already exists.
        if (it.selectedIndex.someValue == -1) {
            it.updateSelected(OrderPriceType.LIMIT)
        }
    }

    /**
     * Main order price picker, using the provider's default price kind; it is read by
     * resolveOrderPrice and compared against the trigger and correction prices in setValidate.
     */
    @RxField
    val orderPricePicker = DecimalEntryModel(PricePickerProvider(context))
    /**
     * The price input is live unless the price type is MARKET, the effective condition is CROSS or
     * the trade type is an actual trade. A null price type still counts as enabled, since null
     * differs from MARKET. Example: LIMIT, NORMAL, a non-actual trade type gives true; MARKET
     * gives false.
     */
    val orderPriceEnabled: Observable<Boolean> = Observables.combineLatest(
            orderPriceTypeSelect.selected, conditionOptional, tradeTypeSelect.selected
    ) { priceType, condition, tradeType ->
        priceType.value != OrderPriceType.MARKET && condition.value != OrderConditionType.CROSS
                && tradeType.value?.isActualTrade != true
    }
    /**
     * Trigger price picker; required and compared with the order price only while
     * triggerPriceEnabled is true.
     */
    @RxField
    val triggerPricePicker = DecimalEntryModel(PricePickerProvider(context,
            PricePickerProvider.PriceType.TRIGGER
    ))
    /**
     * The trade type is combined but ignored, which only means this flag emits nothing until
     * tradeTypeSelect has emitted once; the value is true for TRIGGER or TRAILING.
     */
    val triggerPriceEnabled: Observable<Boolean> = Observables.combineLatest(
            conditionOptional, tradeTypeSelect.selected
    ) { condition, _ ->
        condition.value == OrderConditionType.TRIGGER || condition.value == OrderConditionType.TRAILING
    }
    // 訂正注文用
    @RxField
    val correctReservePricePicker = DecimalEntryModel(PricePickerProvider(
            context, PricePickerProvider.PriceType.CORRECT_RESERVE
    ))

    //
    // Refund display type
    @RxField
    val refundDisplayTypeSelect = EnumSelectViewModel<RefundDisplayType>(
            items = arrayOf(),
            labelPrefix = "segment"
    )

    /**
     * Because triggerPriceEnabled is false under NORMAL and CROSS, the correction price is active
     * only for TRIGGER or TRAILING with a non-MARKET correction price type.
     */
    val correctReservePriceEnabled: Observable<Boolean> = Observables.combineLatest(
            triggerPriceEnabled, correctReservePriceTypeSelect.selected
    ) { triggerEnabled, priceType ->
        triggerEnabled && priceType.value != OrderPriceType.MARKET
    }

    //
    // Market
    @RxField
    val marketTypeSelect = EnumSelectViewModel<TradeMarketType>(
            items = TradeMarketType.tradeMarketOrderValues,
            itemToString = { ct, value ->
                val base = value.toEnumString(ct)
                // The primary market is marked with an asterisk
                if (value == tradeStockSubject.someValue.value?.primaryMarketType) {
                    // The label is built when rendered and reads tradeStockSubject at that moment,
                    // so the asterisk follows whichever stock is current then.
                    base + ct.getString(R.string.mark_asterisk)
                } else {
                    base
                }
            }
    )
    /**
     * Starts as an empty optional.
     */
    val marketTypeSubject: BehaviorSubject<RxOptional<TradeMarketType>> = optionalSubject(null)

    //
    // Execution condition
    @RxField
    val execCondTypeSelect = EnumSelectViewModel<OrderExecCondType>(
            items = OrderExecCondType.orderExecCondValues
    )
    /**
     * Labels use the "segment.stock" design key for stock trades; for margin trades they use
     * "segment.margin" unless an actual-trade margin close is shown, in which case the stock
     * wording is used.
     */
    @RxField
    val expDateTypeSelect = EnumSelectViewModel<OrderExpDateType>(
            items = OrderExpDateType.values(), itemToString = { ct, value ->
        val designKey = if (orderViewType.isStockTrade()) {
            "segment.stock"
        } else {
            // Compared with != true so that a flag with no value yet is treated as not visible and
            // falls back to the margin wording.
            if (marginActualCloseVisible.evaluateValue() != true) "segment.margin" else "segment.stock"
        }
        value.toEnumString(ct, designKey)
    }
    )

    //
    // Deposit account type
    @RxField
    val depositAccTypeSelect = EnumSelectViewModel<DepositAccType>(
            items = arrayOf(),
            labelPrefix = "segment"
    )

    //
    // Payment Reserve
    @RxField
    val paymentReserveEnabled: BehaviorSubject<Boolean> = booleanSubject()
    /**
     * Offers profit, loss or both, with PROFIT preselected so a type exists before the user picks
     * one; resetForSimpleMode restores the same default.
     */
    @RxField
    val paymentReserveTypeSelect = EnumSelectViewModel<PaymentReserveType>(
            items = arrayOf(PaymentReserveType.PROFIT, PaymentReserveType.LOSS,
                    PaymentReserveType.PROFIT_AND_LOSS))
            .also {
                it.updateSelected(PaymentReserveType.PROFIT)
            }

    /**
     * Profit-width picker, bound in onCreate with the second argument false, unlike the main
     * pickers.
     */
    @RxField
    val profitPricePicker = DecimalEntryModel(PricePickerProvider(context,
            PricePickerProvider.PriceType.PROFIT_LOSS))
    /**
     * Loss-width picker, bound the same way as the profit picker.
     */
    @RxField
    val lossPricePicker = DecimalEntryModel(PricePickerProvider(context,
            PricePickerProvider.PriceType.PROFIT_LOSS))
    /**
     * Starts with every payment-reserve execution condition; bindPaymentReserve narrows and
     * enables them per stock, market and reserve type.
     */
    @RxField
    val paymentReserveExecCondSelect = EnumSelectViewModel<OrderExecCondType>(
            items = OrderExecCondType.paymentReserveExecCondValues)
    /**
     * Empty until bindPaymentReserve fills it from paymentReserveExpDateValues for the current
     * view type.
     */
    @RxField
    val paymentReserveExpDateSelect = EnumSelectViewModel<OrderExpDateType>(
            items = arrayOf())

    /**
     * True only when deposit account, market and execution condition are all selected;
     * bindPaymentReserve switches payment reserve off when this drops to false.
     */
    val depositMarketExecEnabled: Observable<Boolean> = Observables.combineLatest(
            depositAccTypeSelect.selected, marketTypeSelect.selected, execCondTypeSelect.selected
    ) { depositAccType, marketType, execCondType ->
        depositAccType.value != null && marketType.value != null && execCondType.value != null
    }

    /**
     * Whether payment reserve is enabled or not.
     */
    private val simpleModePaymentReserveEnabled: Observable<Boolean> = Observables.combineLatest(
            simpleOrderEnabled, paymentReserveEnabled
    ) { isSimpleMode, enabled -> !isSimpleMode && enabled }

    /**
     * Whether payment reserve profit field is enabled or not.
     */
    val paymentReserveProfitEnabled: Observable<Boolean> = Observables.combineLatest(
            simpleModePaymentReserveEnabled, paymentReserveTypeSelect.selected
    ) { enabled, type ->
        enabled && (type.value == PaymentReserveType.PROFIT || type.value == PaymentReserveType.PROFIT_AND_LOSS)
    }

    /**
     * Whether payment reserve loss field is enabled or not.
     */
    val paymentReserveLossEnabled: Observable<Boolean> = Observables.combineLatest(
            simpleModePaymentReserveEnabled, paymentReserveTypeSelect.selected
    ) { enabled, type ->
        enabled && (type.value == PaymentReserveType.LOSS || type.value == PaymentReserveType.PROFIT_AND_LOSS)
    }

    //
    // Cross order
    val crossOrder1TradeType: BehaviorSubject<RxOptional<TradeType>> by lazy {
        // Lazy so orderViewType and orderViewParam are read on first access rather than during
        // construction; after that the subject keeps its first-computed trade type as the initial
        // value. Stock views use the stock trade type, margin views derive it from the view
        // parameter's refund display type.
        optionalSubject(if (orderViewType.isStockTrade())
            orderViewType.tradeTypeForStockOrder()
        else
            orderViewType.tradeTypeForMarginOrder(orderViewParam.refundDisplayType))
    }
    /**
     * Exposes the main leg's deposit account selection so bindCrossOrder can pick the second leg's
     * default account from it.
     */
    val depositAccTypeSelected: Observable<RxOptional<DepositAccType>> = depositAccTypeSelect.selected
    /**
     * Empty until bindCrossOrder fills it with the cross-order trade types visible for the stock
     * and account.
     */
    @RxField
    val crossOrder2TradeTypeSelect = EnumSelectViewModel<TradeType>(
            items = arrayOf())
    /**
     * Empty until bindCrossOrder fills it with the deposit account types visible for the account.
     */
    @RxField
    val crossOrder2DepositAccTypeSelect = EnumSelectViewModel<DepositAccType>(
            items = arrayOf(),
            labelPrefix = "segment"
    )
    /**
     * Second-leg price; for cross orders the build methods use it as the order price instead of
     * the main price picker.
     */
    @RxField
    val crossOrder2PricePicker = DecimalEntryModel(PricePickerProvider(context,
            PricePickerProvider.PriceType.CROSS))
    /**
     * Second-leg quantity; for cross orders the build methods send it as orderNominal instead of
     * the main amount.
     */
    @RxField
    val crossOrder2AmountPicker = DecimalEntryModel(TradeStockAmountPickerProvider()).apply {
        // Integer-only like the main amount picker.
        integerOnly.onNext(true)
    }
    // The second leg of a cross order under the names the cross screens use.
    val crossTradeTypeSelect get() = crossOrder2TradeTypeSelect
    /**
     * These getters return the same select and picker instances as the crossOrder2 fields, so
     * writes through either name affect one model.
     */
    val crossDepositAccTypeSelect get() = crossOrder2DepositAccTypeSelect
    val crossAmountPicker get() = crossOrder2AmountPicker
    val crossPricePicker get() = crossOrder2PricePicker

    /** The logged-in account (for the account info above the form). */
    fun accountInfo() = loginAccount
    /**
     * Returns loginAccount itself, the same source as accountInfo().
     */
    val accountSubject get() = loginAccount

    /**
     * True while orders skip the confirm step (the confirmation-omitted setting): the entry places
     * the order itself, as the buy entry's "simple order".
     */
    val isSimpleOrderMode: Observable<Boolean> get() = applicationPropertySubject

    /** True while the CROSS condition is chosen: the cross form replaces the normal one. */
    val crossOrderVisible: Observable<Boolean>
        get() = conditionOptional.map { it.value == OrderConditionType.CROSS }

    /** True when the second leg of a cross order can be placed (see [crossOrderTradeTypeAvailable]). */
    val isCrossOrderAvailable: Observable<Boolean> get() = crossOrderTradeTypeAvailable

    /** The confirm button is off while a cross order is chosen that cannot be placed. */
    val isEnabledConfirmButton: Observable<Boolean>
        get() = Observables.combineLatest(crossOrderVisible, isCrossOrderAvailable) { cross, available -> !cross || available }

    /** True once the user has changed the form. */
    val isDirty: Boolean get() = dirty

    /**
     * True when a trade stock is present and at least one item in the second-leg list is enabled;
     * allEnabledMap is looked up by item index. Example: items [A, B] with map {0: false, 1: true}
     * gives true; an empty list always gives false.
     */
    val crossOrderTradeTypeAvailable: Observable<Boolean> = Observables.combineLatest(
            crossOrder2TradeTypeSelect.itemList, crossOrder2TradeTypeSelect.allEnabledMap, tradeStockSubject
    ) { items, enabledMap, tradeStockOptional ->
        tradeStockOptional.value != null && items.indices.any { enabledMap[it] == true }
    }

    /**
     * Starts empty; a summary for margin orders is pushed in from outside this class.
     */
    @RxField
    val marginSummarySubject: BehaviorSubject<RxOptional<StockOrderViewParamForMarginOrderSummary>> =
            optionalSubject(null)
    /**
     * Display text of the trade stock, recomputed from tradeStockSubject together with
     * stockSubject.
     */
    val tradeStockText: Observable<String> = tradeStockSubject.toTradeStockText(context, stockSubject)
    /**
     * Secondary display text built from the same two sources.
     */
    val tradeStockSubText: Observable<String> = tradeStockSubject.toTradeStockSubText(context, stockSubject)

    /**
     * Lazy so the nine-way combination is built on first access only; the list form of
     * combineLatest hands back untyped values, so each one is cast by position and the list order
     * must match the indexes read below. Nothing is emitted until all nine sources have a value.
     */
    @Suppress("UNCHECKED_CAST")
    val aboutExecutionAmount: Observable<RxOptional<BigDecimal>> by lazy {
        Observable.combineLatest(listOf(stockSubject, orderAmountPicker.decimalValue, conditionOptional,
                orderPriceTypeSelect.selected, orderPricePicker.decimalValue, triggerPricePicker.decimalValue,
                correctReservePriceTypeSelect.selected, correctReservePricePicker.decimalValue, stockPriceSubject)) { values ->
            val stockValue = (values[0] as RxOptional<Stock>).value
            val amount = (values[1] as RxOptional<BigDecimal>).value
            val orderConditionType = (values[2] as RxOptional<OrderConditionType>).value
            val orderPriceType = (values[3] as RxOptional<OrderPriceType>).value
            val orderPrice = (values[4] as RxOptional<BigDecimal>).value
            val triggerPrice = (values[5] as RxOptional<BigDecimal>).value
            val correctReservePriceType = (values[6] as RxOptional<OrderPriceType>).value
            val correctReservePrice = (values[7] as RxOptional<BigDecimal>).value
            val stockPriceValue = (values[8] as RxOptional<StockPrice>).value
            // Yields an empty optional while no stock is loaded; otherwise the estimate comes from
            // Stock.aboutExecutionAmount with every current input.
            RxOptional(stockValue?.aboutExecutionAmount(orderViewType, amount, orderConditionType, orderPrice,
                    orderPriceType, triggerPrice, correctReservePriceType, correctReservePrice, stockPriceValue))
        }
    }

    // Cache expires one day after creation
    @RxField
    val localCacheViewModel = LocalCacheViewModel(Clock.now() + 86400000)
    /**
     * Injected through Kodein; declared above the init block so the delegate exists when init
     * reads it.
     */
    private val cacheTradingPowerHolder: TradePowerInfoCacheHolder by instance()

    // State for selection
    @RxField
    val conditionSelectedMap: BehaviorSubject<Set<OrderConditionType>> =
            BehaviorSubject.createDefault<Set<OrderConditionType>>(setOf())
    /**
     * Collects each payment-reserve on/off value seen in detail mode; contains(true) later signals
     * a detail selection.
     */
    @RxField
    val paymentReserveSelectedMap: BehaviorSubject<Set<Boolean>> =
            BehaviorSubject.createDefault<Set<Boolean>>(setOf())
    /**
     * Collects each actual-close visibility value seen in detail mode, read the same way as
     * paymentReserveSelectedMap.
     */
    @RxField
    val marginCloseSelectedMap: BehaviorSubject<Set<Boolean>> =
            BehaviorSubject.createDefault<Set<Boolean>>(setOf())

    /**
     * The save button needs the view visible; with CROSS chosen it also needs an available second
     * leg and no actual-trade close. Example: visible, CROSS, available, actual close shown gives
     * false. This reads the raw condition selection, not conditionOptional, so simple mode does
     * not force NORMAL here.
     */
    val saveButtonEnabled: Observable<Boolean> = Observables.combineLatest(
            visibleSubject, orderConditionSelect.selected, crossOrderTradeTypeAvailable, marginActualCloseVisible
    ) { visible, condition, crossAvailable, actualClose ->
        visible && (condition.value != OrderConditionType.CROSS || (crossAvailable && !actualClose))
    }

    /**
     * Initializers and init blocks run in textual order, so this runs after every field above has
     * been created.
     */
    init {
        // Links the local cache view model to the injected trading-power cache, which
        // clearTradingPowerCache later empties.
        localCacheViewModel.entry = cacheTradingPowerHolder
    }

    /**
     * Refreshes markets after the base reset and then reloads the condition list, which also
     * resets the condition to NORMAL each time.
     */
    override fun reset() {
        super.reset()
        updateMarketTypes()
        updateOrderConditionTypes()
    }

    /**
     * Resolved on every read, so switching between simple and detail mode changes the reported
     * screen.
     */
    override val screenId: ScreenId
        get() = orderViewType.resolveScreenId(simpleOrderEnabled.someValue)

    /**
     * Wires every subscription; the cross-order bindings run only when the view supports cross
     * orders, matching the cross rules in setValidate, and setValidate runs last once all bindings
     * are in place.
     */
    override fun onCreate() {
        bindCommon()
        bindAmountPicker(orderAmountPicker)
        bindPriceTypeSelect(orderPriceTypeSelect, marketTypeSelect.selected)
        bindPricePicker(orderPricePicker)
        bindPricePicker(triggerPricePicker)
        bindPriceTypeSelect(correctReservePriceTypeSelect, marketTypeSelect.selected)
        bindPricePicker(correctReservePricePicker)
        bindDepositAccType()
        bindExecCondType()
        bindExpDateType()
        bindPaymentReserve()
        bindPricePicker(profitPricePicker, false)
        bindPricePicker(lossPricePicker, false)
        if (orderViewType.isCrossOrderSupported()) {
            bindCrossOrder()
            bindAmountPicker(crossOrder2AmountPicker)
            bindPricePicker(crossOrder2PricePicker)
        }
        bindSimpleMode()
        bindSelectedMaps()
        setValidate()
    }

    /**
     * Unlike the other bind methods this returns its subscription instead of adding it to
     * compositeDisposable, and returns null when the view has no simple mode.
     */
    open fun bindSimpleMode(): Disposable? {
        if (orderViewType.isSimpleOrderSupported()) {
            return simpleOrderEnabled.subscribe {
                if (it) {
                    // Simple mode pushes the simple-order display flag, detail mode the
                    // detailed-order flag.
                    simpleOrderDefault.onNext(ApplicationProperty.displaySimpleOrderMsg)
                } else {
                    simpleOrderDefault.onNext(ApplicationProperty.displaysDetailedOrderMsg)
                }
            }
        }
        return null
    }

    /**
     * Keeps the second leg's trade type and deposit account lists in step with the trade stock,
     * account and selections; both subscriptions belong to compositeDisposable.
     */
    @Suppress("UNCHECKED_CAST")
    open fun bindCrossOrder() {
        // Combined as a list so both values arrive as an untyped array; nothing happens until a
        // trade stock and account are both present.
        Observable.combineLatest(listOf(tradeStockSubject, loginAccount)) { it }
                .subscribe { values ->
                    val tradeStockValue = (values[0] as RxOptional<TradeStock>).value ?: return@subscribe
                    val accountValue = (values[1] as RxOptional<Account>).value ?: return@subscribe
                    // Read before updateItems so the previous choice can be restored once the list
                    // has been replaced.
                    val lastSelected = crossOrder2TradeTypeSelect.selectedValue
                    crossOrder2TradeTypeSelect.updateItems(TradeType.listForCrossOrder(orderViewType).filter {
                        tradeStockValue.isVisibleTradeTypeForCrossOrder(it, accountValue, orderViewType)
                    })
                    // Enabled flags are set for every candidate type, including ones filtered out
                    // of the visible list above.
                    for (type in TradeType.listForCrossOrder(orderViewType)) {
                        crossOrder2TradeTypeSelect.setEnabled(
                                tradeStockValue.isEnabledCrossOrder(type, orderViewType), type)
                    }
                    // Keeps the last choice if possible, otherwise falls back to STOCK_BUY.
                    crossOrder2TradeTypeSelect.restoreSelected(TradeType.STOCK_BUY, lastSelected)
                }
                .addTo(compositeDisposable)
        // Reruns whenever the second-leg trade type, account or main deposit account changes.
        Observables.combineLatest(crossOrder2TradeTypeSelect.selected, loginAccount, depositAccTypeSelected)
                .subscribe { (tradeTypeOptional, accountOptional, depositAccTypeOptional) ->
                    val tradeType = tradeTypeOptional.value ?: return@subscribe
                    val accountValue = accountOptional.value ?: return@subscribe
                    // var because the default account is decided below from the view type.
                    var depositAccType = depositAccTypeOptional.value
                    val lastSelected = crossOrder2DepositAccTypeSelect.selectedValue
                    val isStockTrade = orderViewType.isStockTrade()
                    val isBenefitCross = orderViewType == OrderViewType.BENEFIT_CROSS
                    crossOrder2DepositAccTypeSelect.updateItems(DepositAccType.orderInputValues.filter {
                        accountValue.isVisibleForDepositAccType(it, isStockTrade, true, isBenefitCross)
                    })
                    for (type in DepositAccType.orderInputValues) {
                        crossOrder2DepositAccTypeSelect.setEnabled(
                                type.isEnabledForCrossOrder(tradeType, accountValue, isBenefitCross), type)
                    }
                    // Outside margin closes the default is SPECIFIC_ACCOUNT, except that a stock
                    // sell with a main account chosen reuses it; margin closes take the view
                    // parameter's account or SPECIFIC_ACCOUNT. Example: STOCK_BUY with NISA chosen
                    // gives SPECIFIC_ACCOUNT, STOCK_SELL with NISA chosen gives NISA.
                    if (!orderViewType.isMarginCloseTrade() && !orderViewType.isDayMarginCloseTrade()) {
                        if (orderViewType != OrderViewType.STOCK_SELL || depositAccType == null) {
                            depositAccType = DepositAccType.SPECIFIC_ACCOUNT
                        }
                    } else {
                        depositAccType = orderViewParam.depositAccType ?: DepositAccType.SPECIFIC_ACCOUNT
                    }
                    crossOrder2DepositAccTypeSelect.restoreSelected(depositAccType, lastSelected)
                }
                .addTo(compositeDisposable)
    }

    /**
     * Rebuilds the deposit account list from the account and the effective condition, so simple
     * mode behaves as NORMAL.
     */
    open fun bindDepositAccType() {
        Observables.combineLatest(conditionOptional, loginAccount)
                .subscribe { (conditionTypeOptional, accountOptional) ->
                    val orderConditionType = conditionTypeOptional.value ?: return@subscribe
                    val accountValue = accountOptional.value ?: return@subscribe
                    val lastSelected = depositAccTypeSelect.selectedValue
                    depositAccTypeSelect.updateItems(DepositAccType.orderInputValues.filter {
                        // The two flags passed are the stock-trade flag and its negation.
                        accountValue.isVisibleForDepositAccType(it, orderViewType.isStockTrade(),
                                !orderViewType.isStockTrade())
                    })
                    // The NISA account can be chosen only under the NORMAL condition; any other
                    // condition disables it without removing it from the list.
                    depositAccTypeSelect.setEnabled(orderConditionType == OrderConditionType.NORMAL,
                            DepositAccType.NISA_ACCOUNT)
                    // The last choice is restored when possible, otherwise the per-view default
                    // from ApplicationProperty.
                    depositAccTypeSelect.restoreSelected(ApplicationProperty.getDepositAccTypeByOrderView(orderViewType),
                            lastSelected)
                }
                .addTo(compositeDisposable)
    }

    /**
     * Rebuilds the execution condition list and its enabled flags from the mode, condition,
     * market, price type, trade stock and refund display type.
     */
    @Suppress("UNCHECKED_CAST")
    open fun bindExecCondType() {
        // The raw condition selection is used here, and refundDisplayTypeSelect must have emitted
        // once or this never runs.
        Observable.combineLatest(listOf(simpleOrderEnabled, orderConditionSelect.selected,
                marketTypeSelect.selected, orderPriceTypeSelect.selected, tradeStockSubject,
                refundDisplayTypeSelect.selected)) { it }
                .subscribe { values ->
                    val isSimpleMode = values[0] as Boolean
                    // The simple-mode flag above is a plain Boolean; the other values are
                    // optionals, and the first four return early when empty.
                    val orderConditionType = (values[1] as RxOptional<OrderConditionType>).value
                            ?: return@subscribe
                    val marketType = (values[2] as RxOptional<TradeMarketType>).value ?: return@subscribe
                    val orderPriceType = (values[3] as RxOptional<OrderPriceType>).value ?: return@subscribe
                    val tradeStockValue = (values[4] as RxOptional<TradeStock>).value ?: return@subscribe
                    // May be null; it is passed on rather than stopping the update.
                    val refundDisplayType = (values[5] as RxOptional<RefundDisplayType>).value
                    val lastSelected = execCondTypeSelect.selectedValue
                    execCondTypeSelect.updateItems(OrderExecCondType.orderExecCondValues.filter {
                        it.isVisibleExecConditionType(tradeStockValue, orderViewType)
                    })
                    // Enabled flags are computed for every execution condition, visible or not.
                    for (type in OrderExecCondType.orderExecCondValues) {
                        execCondTypeSelect.setEnabled(type.isEnabledForExecCondType(isSimpleMode,
                                orderConditionType, marketType, orderPriceType, tradeStockValue, orderViewType,
                                refundDisplayType), type)
                    }
                    // Restores the previous choice or the per-view default from
                    // ApplicationProperty.
                    execCondTypeSelect.restoreSelected(ApplicationProperty.getExecCondByOrderView(orderViewType),
                            lastSelected)
                }
                .addTo(compositeDisposable)
    }

    /**
     * Rebuilds the expiry list; because it listens to execCondTypeSelect, it reruns after each
     * change made by bindExecCondType.
     */
    @Suppress("UNCHECKED_CAST")
    open fun bindExpDateType() {
        Observable.combineLatest(listOf(simpleOrderEnabled, orderConditionSelect.selected,
                marketTypeSelect.selected, correctReservePriceTypeSelect.selected, execCondTypeSelect.selected,
                refundDisplayTypeSelect.selected)) { it }
                .subscribe { values ->
                    val isSimpleMode = values[0] as Boolean
                    val orderConditionType = (values[1] as RxOptional<OrderConditionType>).value
                            ?: return@subscribe
                    val marketType = (values[2] as RxOptional<TradeMarketType>).value ?: return@subscribe
                    // The price type checked here is the correction price type selection, not the
                    // main one.
                    val orderPriceType = (values[3] as RxOptional<OrderPriceType>).value ?: return@subscribe
                    val execCondType = (values[4] as RxOptional<OrderExecCondType>).value ?: return@subscribe
                    val refundDisplayType = (values[5] as RxOptional<RefundDisplayType>).value
                    val lastSelected = expDateTypeSelect.selectedValue
                    // Items depend on mode, market, view type and refund display type.
                    expDateTypeSelect.updateItems(OrderExpDateType.listForOrder(isSimpleMode, marketType,
                            orderViewType, refundDisplayType))
                    // Only WEEK's enabled flag is recomputed here; all other items keep theirs.
                    val week = OrderExpDateType.WEEK
                    expDateTypeSelect.setEnabled(week.isEnabledForOrder(isSimpleMode, orderConditionType,
                            orderPriceType, execCondType, orderViewType, refundDisplayType), week)
                    // Restores the previous choice or the per-view default expiry.
                    expDateTypeSelect.restoreSelected(ApplicationProperty.getExpDateByOrderView(orderViewType),
                            lastSelected)
                }
                .addTo(compositeDisposable)
    }

    /**
     * Keeps payment reserve in line with the main selections and rebuilds its execution condition
     * and expiry lists.
     */
    @Suppress("UNCHECKED_CAST")
    open fun bindPaymentReserve() {
        // distinctUntilChanged with skip(1) ignores the starting value and repeats, so only a
        // later change to false switches payment reserve off; becoming true never switches it on.
        depositMarketExecEnabled.distinctUntilChanged().skip(1L)
                .subscribe {
                    if (!it) {
                        paymentReserveEnabled.onNext(false)
                    }
                }
                .addTo(compositeDisposable)
        // Needs market, reserve type and trade stock; any missing one skips the update.
        Observable.combineLatest(listOf(marketTypeSelect.selected, paymentReserveTypeSelect.selected,
                tradeStockSubject)) { it }
                .subscribe { values ->
                    val marketType = (values[0] as RxOptional<TradeMarketType>).value ?: return@subscribe
                    val paymentReserveType = (values[1] as RxOptional<PaymentReserveType>).value
                            ?: return@subscribe
                    val tradeStockValue = (values[2] as RxOptional<TradeStock>).value ?: return@subscribe
                    val lastSelected = paymentReserveExecCondSelect.selectedValue
                    paymentReserveExecCondSelect.updateItems(OrderExecCondType.paymentReserveExecCondValues.filter {
                        it.isVisiblePaymentReserveExecConditionType(tradeStockValue, paymentReserveType,
                                orderViewType)
                    })
                    for (type in OrderExecCondType.paymentReserveExecCondValues) {
                        paymentReserveExecCondSelect.setEnabled(type.isEnabledPaymentReserveExecConditionType(
                                marketType, paymentReserveType, tradeStockValue, orderViewType), type)
                    }
                    // Keeps the previous choice or falls back to SOR.
                    paymentReserveExecCondSelect.restoreSelected(OrderExecCondType.SOR, lastSelected)
                }
                .addTo(compositeDisposable)
        // Reruns when the reserve execution condition or refund display type changes; the list
        // itself depends only on the view type.
        Observable.combineLatest(listOf(paymentReserveExecCondSelect.selected,
                refundDisplayTypeSelect.selected)) { it }
                .subscribe { values ->
                    val execCondType = (values[0] as RxOptional<OrderExecCondType>).value ?: return@subscribe
                    val refundDisplayType = (values[1] as RxOptional<RefundDisplayType>).value
                    val lastSelected = paymentReserveExpDateSelect.selectedValue
                    paymentReserveExpDateSelect.updateItems(
                            OrderExpDateType.paymentReserveExpDateValues(orderViewType).toList())
                    // Each expiry is enabled from the reserve execution condition, view type and
                    // refund display type.
                    for (type in OrderExpDateType.paymentReserveExpDateValues(orderViewType)) {
                        paymentReserveExpDateSelect.setEnabled(type.isEnabledForPaymentReserve(execCondType,
                                orderViewType, refundDisplayType), type)
                    }
                    // Keeps the previous choice or falls back to DAY.
                    paymentReserveExpDateSelect.restoreSelected(OrderExpDateType.DAY, lastSelected)
                }
                .addTo(compositeDisposable)
    }

    /**
     * Rebuilds the refund display options for margin orders from the stock, market and account;
     * onCreate here does not call it.
     */
    @Suppress("UNCHECKED_CAST")
    fun bindRefundDisplayType() {
        Observable.combineLatest(listOf(tradeStockSubject, marketTypeSelect.selected, loginAccount)) { it }
                .subscribe { values ->
                    val tradeStockValue = (values[0] as RxOptional<TradeStock>).value ?: return@subscribe
                    val marketType = (values[1] as RxOptional<TradeMarketType>).value ?: return@subscribe
                    val accountValue = (values[2] as RxOptional<Account>).value ?: return@subscribe
                    val lastSelected = refundDisplayTypeSelect.selectedValue
                    // Only types visible for this stock, market and account are listed, while
                    // enabled flags are set for every margin-order type.
                    refundDisplayTypeSelect.updateItems(RefundDisplayType.marginOrderValues(orderViewType).filter {
                        tradeStockValue.isVisibleRefundDisplayTypeByMarginOrder(marketType, it, accountValue)
                    })
                    for (type in RefundDisplayType.marginOrderValues(orderViewType)) {
                        refundDisplayTypeSelect.setEnabled(
                                tradeStockValue.isEnabledRefundDisplayTypeByMarginOrder(type), type)
                    }
                    // Keeps the previous choice or falls back to BUY_DEFINATE.
                    refundDisplayTypeSelect.restoreSelected(RefundDisplayType.BUY_DEFINATE, lastSelected)
                }
                .addTo(compositeDisposable)
    }

    /**
     * Feeds the three selection sets read by hasDetailSelection; simple mode empties each one.
     */
    open fun bindSelectedMaps() {
        Observables.combineLatest(orderConditionSelect.selected, simpleOrderEnabled)
                .subscribe { (condition, isSimpleMode) ->
                    val selectedMap = conditionSelectedMap.someValue.toMutableSet()
                    if (isSimpleMode) {
                        selectedMap.clear()
                    } else {
                        // Sets only grow in detail mode: choosing NORMAL then TRIGGER leaves
                        // {NORMAL, TRIGGER} until simple mode clears it.
                        condition.value?.let { selectedMap.add(it) }
                    }
                    conditionSelectedMap.onNext(selectedMap)
                }
                .addTo(compositeDisposable)
        Observables.combineLatest(paymentReserveEnabled, simpleOrderEnabled)
                .subscribe { (paymentReserveEnabled, isSimpleMode) ->
                    val selectedMap = paymentReserveSelectedMap.someValue.toMutableSet()
                    if (isSimpleMode) {
                        selectedMap.clear()
                    } else {
                        // Both true and false can end up in the set, e.g. {false, true} after
                        // turning payment reserve on and off.
                        selectedMap.add(paymentReserveEnabled)
                    }
                    paymentReserveSelectedMap.onNext(selectedMap)
                }
                .addTo(compositeDisposable)
        Observables.combineLatest(marginActualCloseVisible, simpleOrderEnabled)
                .subscribe { (marginActualCloseVisible, isSimpleMode) ->
                    val selectedMap = marginCloseSelectedMap.someValue.toMutableSet()
                    if (isSimpleMode) {
                        selectedMap.clear()
                    } else {
                        selectedMap.add(marginActualCloseVisible)
                    }
                    marginCloseSelectedMap.onNext(selectedMap)
                }
                .addTo(compositeDisposable)
    }

    /**
     * The hook runs before the flag flips; false is persisted as the detail-mode choice that
     * restoreSimpleMode reads back.
     */
    fun changeToDetailMode() {
        onChangeToDetailMode()
        simpleOrderEnabled.onNext(false)
        ApplicationProperty.orderMethodType = false
    }

    /**
     * Resetting runs first so it still sees the detail-mode selections it decides on; true is
     * persisted as the simple-mode choice.
     */
    fun changeToSimpleMode() {
        resetForSimpleMode()
        simpleOrderEnabled.onNext(true)
        ApplicationProperty.orderMethodType = true
    }

    /**
     * Empties the injected trading-power cache linked to localCacheViewModel in init.
     */
    fun clearTradingPowerCache() {
        cacheTradingPowerHolder.clear()
    }

    /**
     * Builds a margin close order from the form plus caller-given refund type, market, expiry and
     * position details; no payment reserve fields are set. Example: an actual-trade type selected
     * with CROSS gives a non-cross order priced at zero using the main amount.
     */
    fun buildMarginCloseOrderInput(
            refundDisplayType: RefundDisplayType, marketType: TradeMarketType?, expDateType: OrderExpDateType?,
            marginPositionDetailsList: List<OrderInputMarginBalanceElement>?
    ): OrderInput {
        val isActualTrade = tradeTypeSelect.selectedValue?.isActualTrade == true
        // evaluateValue reads the effective condition now; an empty condition throws instead of
        // building a partial input.
        val orderConditionType = conditionOptional.evaluateValue().value
                ?: throw IllegalArgumentException("orderConditionType is not initialized")
        // Actual-trade types are never sent as cross orders, even with CROSS chosen.
        val isCrossOrder = orderConditionType == OrderConditionType.CROSS && !isActualTrade
        val input = OrderInput()
        input.isCrossOrder = isCrossOrder
        input.orderInputType = OrderInputType.MARGIN_CLOSE
        input.pinNo = tradePinInput.pinNo
        // Saving the PIN requires both a visible PIN input and a checked save box.
        input.savePinNo = tradePinInput.tradePinInputVisible.evaluateValue()
                && tradePinInput.savePinChecked.someValue
        input.dscrCD = stockSubject.optionalValue()?.code
        input.marketCD = marketType?.htsValue
        input.spAccKbn = depositAccTypeSelect.selectedValue
        // The trade type comes from the caller's refund type and the actual-trade flag.
        input.tradeKbn = orderViewType.tradeTypeForMarginOrder(refundDisplayType, isActualTrade)
        // Computed before orderPrice because a TRAILING order reuses it as its order price.
        input.correctReservePrice = resolveCorrectReservePrice(orderConditionType, correctReservePriceTypeSelect,
                correctReservePricePicker)
        // Actual trades send zero, cross orders the second-leg price, others the price resolved
        // from condition and price type.
        input.orderPrice = if (isActualTrade) {
            BigDecimal.ZERO
        } else if (isCrossOrder) {
            crossOrder2PricePicker.decimalValue.optionalValue()
        } else {
            resolveOrderPrice(orderConditionType, orderPriceTypeSelect, orderPricePicker, input.correctReservePrice)
        }
        input.orderNominal = (if (isCrossOrder) crossOrder2AmountPicker else orderAmountPicker)
                .decimalValue.optionalValue()
        input.validKigen = expDateType
        input.execcond = execCondTypeSelect.selectedValue
        input.conditionKbn = orderConditionType
        // Fixed "0" codes are sent for both cancel/correct fields.
        input.condCancelCorrectKbn = "0"
        input.triggerPrice = resolveTriggerPrice(orderConditionType, triggerPricePicker)
        input.marginPositionDetailsList = marginPositionDetailsList
        input.paymentReCancelCorrectKbn = "0"
        // Second-leg fields are filled only for cross orders and stay unset otherwise.
        if (isCrossOrder) {
            input.crossTradeKbn = crossOrder2TradeTypeSelect.selectedValue
            input.crossSpAccKbn = crossOrder2DepositAccTypeSelect.selectedValue
        }
        return input
    }

    /**
     * Builds a new margin order, including cross-order and payment-reserve fields, with the trade
     * type taken from the chosen refund display type.
     */
    protected fun buildMarginOrderInput(): OrderInput {
        val orderConditionType = conditionOptional.evaluateValue().value
                ?: throw IllegalArgumentException("orderConditionType is not initialized")
        // Unlike the close builder, CROSS alone decides a cross order here.
        val isCrossOrder = orderConditionType == OrderConditionType.CROSS
        val input = OrderInput()
        input.isCrossOrder = isCrossOrder
        input.orderInputType = OrderInputType.MARGIN
        input.pinNo = tradePinInput.pinNo
        input.savePinNo = tradePinInput.tradePinInputVisible.evaluateValue()
                && tradePinInput.savePinChecked.someValue
        input.dscrCD = stockSubject.optionalValue()?.code
        input.marketCD = marketTypeSelect.selectedValue?.htsValue
        input.spAccKbn = depositAccTypeSelect.selectedValue
        input.tradeKbn = orderViewType.tradeTypeForMarginOrder(refundDisplayTypeSelect.selectedValue)
        input.orderNominal = (if (isCrossOrder) crossOrder2AmountPicker else orderAmountPicker)
                .decimalValue.optionalValue()
        input.correctReservePrice = resolveCorrectReservePrice(orderConditionType, correctReservePriceTypeSelect,
                correctReservePricePicker)
        input.orderPrice = if (isCrossOrder) {
            crossOrder2PricePicker.decimalValue.optionalValue()
        } else {
            resolveOrderPrice(orderConditionType, orderPriceTypeSelect, orderPricePicker, input.correctReservePrice)
        }
        input.validKigen = expDateTypeSelect.selectedValue
        input.execcond = execCondTypeSelect.selectedValue
        input.conditionKbn = orderConditionType
        input.condCancelCorrectKbn = "0"
        input.triggerPrice = resolveTriggerPrice(orderConditionType, triggerPricePicker)
        // Payment reserve needs detail mode and the reserve switch on; in simple mode it is off
        // whatever the switch says.
        val isPaymentReserve = !simpleOrderEnabled.someValue && paymentReserveEnabled.someValue
        val paymentReserveType = if (isPaymentReserve) {
            paymentReserveTypeSelect.selectedValue ?: PaymentReserveType.NONE_VALUE
        } else {
            PaymentReserveType.NONE_VALUE
        }
        input.paymentReserveKbn = paymentReserveType
        input.paymentReCancelCorrectKbn = "0"
        // Widths follow the reserve type: PROFIT sends the profit picker value and a zero loss
        // width, PROFIT_AND_LOSS sends both, NONE_VALUE sends zero for both.
        input.profitWidth = when (paymentReserveType) {
            PaymentReserveType.PROFIT, PaymentReserveType.PROFIT_AND_LOSS ->
                profitPricePicker.decimalValue.optionalValue()
            else -> BigDecimal.ZERO
        }
        input.lossWidth = when (paymentReserveType) {
            PaymentReserveType.LOSS, PaymentReserveType.PROFIT_AND_LOSS ->
                lossPricePicker.decimalValue.optionalValue()
            else -> BigDecimal.ZERO
        }
        // Reserve expiry and execution condition are converted to their payment-reserve codes only
        // when reserve is on, and are null otherwise.
        input.paymentReserveValidTermKbn = if (isPaymentReserve) {
            paymentReserveExpDateSelect.selectedValue?.toPaymentReserveExpDateType
        } else {
            null
        }
        input.paymentReserveExecCondCD = if (isPaymentReserve) {
            paymentReserveExecCondSelect.selectedValue?.toPaymentReserveExecCondType
        } else {
            null
        }
        if (isCrossOrder) {
            input.crossTradeKbn = crossOrder2TradeTypeSelect.selectedValue
            input.crossSpAccKbn = crossOrder2DepositAccTypeSelect.selectedValue
        }
        return input
    }

    /**
     * Runs execIfNeed with an empty action on the main scope, so only the cache's own check runs.
     */
    fun loadCacheTradingPowerInitialTime() {
        launchInMainScope {
            localCacheViewModel.execIfNeed { }
        }
    }

    /**
     * Same assembly as buildMarginOrderInput, but marked STOCK with the trade type from
     * tradeTypeForStockOrder.
     */
    protected fun buildStockOrderInput(): OrderInput {
        val orderConditionType = conditionOptional.evaluateValue().value
                ?: throw IllegalArgumentException("orderConditionType is not initialized")
        // CROSS alone marks a cross order; its amount and price then come from the second-leg
        // pickers.
        val isCrossOrder = orderConditionType == OrderConditionType.CROSS
        val input = OrderInput()
        input.isCrossOrder = isCrossOrder
        input.orderInputType = OrderInputType.STOCK
        input.pinNo = tradePinInput.pinNo
        input.savePinNo = tradePinInput.tradePinInputVisible.evaluateValue()
                && tradePinInput.savePinChecked.someValue
        input.dscrCD = stockSubject.optionalValue()?.code
        input.marketCD = marketTypeSelect.selectedValue?.htsValue
        input.spAccKbn = depositAccTypeSelect.selectedValue
        input.tradeKbn = orderViewType.tradeTypeForStockOrder()
        input.orderNominal = (if (isCrossOrder) crossOrder2AmountPicker else orderAmountPicker)
                .decimalValue.optionalValue()
        input.correctReservePrice = resolveCorrectReservePrice(orderConditionType, correctReservePriceTypeSelect,
                correctReservePricePicker)
        input.orderPrice = if (isCrossOrder) {
            crossOrder2PricePicker.decimalValue.optionalValue()
        } else {
            resolveOrderPrice(orderConditionType, orderPriceTypeSelect, orderPricePicker, input.correctReservePrice)
        }
        input.validKigen = expDateTypeSelect.selectedValue
        input.execcond = execCondTypeSelect.selectedValue
        input.conditionKbn = orderConditionType
        input.condCancelCorrectKbn = "0"
        input.triggerPrice = resolveTriggerPrice(orderConditionType, triggerPricePicker)
        // As in the margin builder, simple mode disables payment reserve whatever the switch says.
        val isPaymentReserve = !simpleOrderEnabled.someValue && paymentReserveEnabled.someValue
        val paymentReserveType = if (isPaymentReserve) {
            paymentReserveTypeSelect.selectedValue ?: PaymentReserveType.NONE_VALUE
        } else {
            PaymentReserveType.NONE_VALUE
        }
        input.paymentReserveKbn = paymentReserveType
        input.paymentReCancelCorrectKbn = "0"
        // PROFIT sends the profit width and zero loss; LOSS the reverse; PROFIT_AND_LOSS both; no
        // reserve sends zero for both.
        input.profitWidth = when (paymentReserveType) {
            PaymentReserveType.PROFIT, PaymentReserveType.PROFIT_AND_LOSS ->
                profitPricePicker.decimalValue.optionalValue()
            else -> BigDecimal.ZERO
        }
        input.lossWidth = when (paymentReserveType) {
            PaymentReserveType.LOSS, PaymentReserveType.PROFIT_AND_LOSS ->
                lossPricePicker.decimalValue.optionalValue()
            else -> BigDecimal.ZERO
        }
        // Null expiry and execution condition codes mark an order with no payment reserve.
        input.paymentReserveValidTermKbn = if (isPaymentReserve) {
            paymentReserveExpDateSelect.selectedValue?.toPaymentReserveExpDateType
        } else {
            null
        }
        input.paymentReserveExecCondCD = if (isPaymentReserve) {
            paymentReserveExecCondSelect.selectedValue?.toPaymentReserveExecCondType
        } else {
            null
        }
        // Second-leg trade type and account are sent only for cross orders.
        if (isCrossOrder) {
            input.crossTradeKbn = crossOrder2TradeTypeSelect.selectedValue
            input.crossSpAccKbn = crossOrder2DepositAccTypeSelect.selectedValue
        }
        return input
    }

    /**
     * Lists every condition type except CROSS when the view cannot place cross orders, then forces
     * NORMAL as the selection.
     */
    open fun updateOrderConditionTypes() {
        orderConditionSelect.updateItems(OrderConditionType.values().filter {
            !(it == OrderConditionType.CROSS && !orderViewType.isCrossOrderSupported())
        })
        orderConditionSelect.updateSelected(OrderConditionType.NORMAL)
    }

    /**
     * Reapplies the persisted mode choice; views without a simple mode are left untouched.
     */
    fun restoreSimpleMode() {
        if (!orderViewType.isSimpleOrderSupported()) {
            return
        }
        simpleOrderEnabled.onNext(ApplicationProperty.orderMethodType)
    }

    /**
     * Picks the market list for the view type and selects a default market when none is chosen; it
     * does nothing without a trade stock, for BENEFIT_CROSS, or for a new margin order with no
     * account.
     */
    open fun updateMarketTypes() {
        val tradeStockValue = tradeStockSubject.optionalValue() ?: return
        val marketList: List<TradeMarketType> = when {
            orderViewType == OrderViewType.BENEFIT_CROSS -> return
            orderViewType.isStockTrade() -> tradeStockValue.marketList
            orderViewType.isMarginNewTrade() -> {
                // The account is needed here because market visibility depends on the refund
                // display types it allows.
                val accountValue = loginAccount.evaluateValue().value ?: return
                val refundDisplayTypes = RefundDisplayType.marginOrderValues(orderViewType)
                // Only markets where some refund display type is visible
                tradeStockValue.marketListForMarginOrder().filter { marketType ->
                    refundDisplayTypes.any {
                        tradeStockValue.isVisibleRefundDisplayTypeByMarginOrder(marketType, it, accountValue)
                    }
                }
            }
            orderViewType.isDayMarginNewTrade() || orderViewType.isDayMarginCloseTrade() ->
                tradeStockValue.marketListForDayMarginOrder
            orderViewType.isMarginCloseTrade() -> tradeStockValue.marketListForMarginOrder()
            else -> throw NoWhenBranchMatchedException()
        }
        // An empty list leaves the previous items and selection untouched.
        if (marketList.isNotEmpty()) {
            marketTypeSelect.updateItems(marketList)
            // A default is chosen only when nothing is selected, so an existing choice survives a
            // reset.
            if (marketTypeSelect.selectedValue == null) {
                val exchangeCode = stockSubject.optionalValue()?.exchangeCode
                if (exchangeCode != null) {
                    // The stock's exchange code decides the market, falling back to TSE when it
                    // maps to none; without a code, the primary market or TSE is used.
                    marketTypeSelect.restoreSelected(
                            TradeMarketType.ofExchangeCode(exchangeCode) ?: TradeMarketType.TSE, null)
                } else {
                    marketTypeSelect.restoreSelected(
                            tradeStockValue.primaryMarketType ?: TradeMarketType.TSE, null)
                }
            }
        }
    }

    /**
     * Clears the PIN only while the PIN input is shown.
     */
    open fun onChangeToDetailMode() {
        if (tradePinInput.tradePinInputVisible.evaluateValue()) {
            resetPin()
        }
    }

    /**
     * Clears detail-only inputs before switching to simple mode; with NORMAL chosen and no actual
     * close the main price, amount, account, refund, execution and expiry choices survive.
     * Example: with TRIGGER chosen, price and amount are emptied and defaults restored.
     */
    open fun resetForSimpleMode() {
        val keepsNormalInput = orderConditionSelect.selectedValue == OrderConditionType.NORMAL
                && !marginActualCloseVisible.evaluateValue()
        if (!keepsNormalInput) {
            orderPricePicker.decimalValue.onNextOptional(null)
            orderAmountPicker.decimalValue.onNextOptional(null)
            // Deposit account is reset only for stock buys and new margin or day-margin orders.
            if (orderViewType == OrderViewType.STOCK_BUY || orderViewType.isMarginNewTrade()
                    || orderViewType.isDayMarginNewTrade()) {
                depositAccTypeSelect.updateSelected(ApplicationProperty.getDepositAccTypeByOrderView(orderViewType))
            }
        }
        orderConditionSelect.updateSelected(OrderConditionType.NORMAL)
        triggerPricePicker.decimalValue.onNextOptional(null)
        correctReservePriceTypeSelect.updateSelected(OrderPriceType.LIMIT)
        correctReservePricePicker.decimalValue.onNextOptional(null)
        paymentReserveExpDateSelect.updateSelected(OrderExpDateType.DAY)
        paymentReserveExecCondSelect.updateSelected(OrderExecCondType.SOR)
        profitPricePicker.decimalValue.onNextOptional(null)
        lossPricePicker.decimalValue.onNextOptional(null)
        paymentReserveTypeSelect.updateSelected(PaymentReserveType.PROFIT)
        paymentReserveEnabled.onNext(false)
        if (orderViewType.isCrossOrderSupported()) {
            crossOrder2AmountPicker.decimalValue.onNextOptional(null)
            crossOrder2PricePicker.decimalValue.onNextOptional(null)
            // Index -1 clears the second-leg account so bindCrossOrder can pick a default again.
            crossOrder2DepositAccTypeSelect.selectedIndex.onNext(-1)
            crossOrder2TradeTypeSelect.updateSelected(TradeType.STOCK_BUY)
        }
        if (!keepsNormalInput) {
            refundDisplayTypeSelect.updateSelected(RefundDisplayType.BUY_DEFINATE)
            execCondTypeSelect.updateSelected(ApplicationProperty.getExecCondByOrderView(orderViewType))
            expDateTypeSelect.updateSelected(ApplicationProperty.getExpDateByOrderView(orderViewType))
        }
        // Re-emits the current trade stock so every subscription combining tradeStockSubject
        // recomputes lists and defaults.
        tradeStockSubject.onNextOptional(tradeStockSubject.optionalValue())
        // Re-selects the current market, making marketTypeSelect emit again with the same value.
        marketTypeSelect.selectedValue?.let { marketTypeSelect.updateSelected(it) }
        if (tradePinInput.tradePinInputVisible.evaluateValue()) {
            resetPin()
        }
    }

    /**
     * Registers every field rule with the inherited validator; each condition lambda is evaluated
     * when validation runs, so rules follow the current enabled flags.
     */
    open fun setValidate() {
        // The main amount is required except for a cross order, when the second-leg amount rule
        // applies instead.
        validator.addTarget(orderAmountPicker.decimalValue, "orderQuantity").also {
            it.addRequiredRule(MessageResolver.resolve(R.string.M6008),
                    condition = { !conditionTradeTypeState.evaluateValue() })
        }
        validator.addTarget(orderPricePicker.decimalValue, "orderPrice").also {
            it.addRequiredRule(MessageResolver.resolve(R.string.M6009),
                    condition = { orderPriceEnabled.evaluateValue() })
        }
        validator.addTarget(triggerPricePicker.decimalValue, "triggerPrice").also {
            it.addRequiredRule(MessageResolver.resolve(R.string.M6010),
                    condition = { triggerPriceEnabled.evaluateValue() })
        }
        // A buy order needs a trigger price above the order price, a sell order one below it
        val triggerPriceAndOrderPrice = Observables.combineLatest(
                orderPricePicker.decimalValue, triggerPricePicker.decimalValue
        ) { orderPriceOptional, triggerPriceOptional ->
            val orderPrice = orderPriceOptional.value
            // A missing price passes here because the required rules report empty fields.
            val triggerPrice = triggerPriceOptional.value
            if (orderPrice == null || triggerPrice == null) {
                true
            } else {
                val compared = triggerPrice.compareTo(orderPrice)
                // Strict comparison: a buy needs the trigger above the order price, a sell below
                // it. Example: buy at 1000 with trigger 1000 gives 0 and fails; BigDecimal
                // compareTo ignores scale, so 1000 and 1000.0 count as equal.
                if (orderViewType.isBuy()) compared > 0 else compared < 0
            }
        }
        validator.addObservableTarget(triggerPriceAndOrderPrice, "triggerPriceAndOrderPrice").also {
            // The rule expects true and applies only while both the order and trigger prices are
            // enabled.
            it.addBoolRule(MessageResolver.resolve(R.string.M6011), true,
                    condition = { orderPriceEnabled.evaluateValue() && triggerPriceEnabled.evaluateValue() })
        }
        validator.addTarget(correctReservePricePicker.decimalValue, "correctReservePrice").also {
            it.addRequiredRule(MessageResolver.resolve(R.string.M6012),
                    condition = { correctReservePriceEnabled.evaluateValue() })
        }
        val correctReservePriceAndOrderPrice = Observables.combineLatest(
                orderPricePicker.decimalValue, correctReservePricePicker.decimalValue
        ) { orderPriceOptional, correctReservePriceOptional ->
            val orderPrice = orderPriceOptional.value
            val correctReservePrice = correctReservePriceOptional.value
            if (orderPrice == null || correctReservePrice == null) {
                true
            } else {
                // Same strict ordering for the correction price: a buy needs it above the order
                // price, a sell below.
                val compared = correctReservePrice.compareTo(orderPrice)
                if (orderViewType.isBuy()) compared > 0 else compared < 0
            }
        }
        validator.addObservableTarget(correctReservePriceAndOrderPrice, "correctReservePriceAndOrderPrice").also {
            // Applies only while both the order and correction prices are enabled.
            it.addBoolRule(MessageResolver.resolve(R.string.M6013), true,
                    condition = { orderPriceEnabled.evaluateValue() && correctReservePriceEnabled.evaluateValue() })
        }
        // The profit and loss widths are required only while their fields are enabled, which needs
        // detail mode and the matching reserve type.
        validator.addTarget(profitPricePicker.decimalValue, "paymentReserveProfit").also {
            it.addRequiredRule(MessageResolver.resolve(R.string.M6016),
                    condition = { paymentReserveProfitEnabled.evaluateValue() })
        }
        validator.addTarget(lossPricePicker.decimalValue, "paymentReserveLoss").also {
            it.addRequiredRule(MessageResolver.resolve(R.string.M6017),
                    condition = { paymentReserveLossEnabled.evaluateValue() })
        }
        // Both the price type and execution condition must be selected; this rule has no
        // condition, so it always applies.
        val orderPriceTypeAndExecCondType = Observables.combineLatest(
                orderPriceTypeSelect.selected, execCondTypeSelect.selected
        ) { orderPriceType, execCondType ->
            orderPriceType.value != null && execCondType.value != null
        }
        validator.addObservableTarget(orderPriceTypeAndExecCondType, "orderPriceTypeAndExecCondType").also {
            it.addBoolRule(MessageResolver.resolve(R.string.M6014), true)
        }
        // Requires both an execution condition and an expiry, also without a condition.
        val condTypeAndExpirationType = Observables.combineLatest(
                execCondTypeSelect.selected, expDateTypeSelect.selected
        ) { execCondType, expDateType ->
            execCondType.value != null && expDateType.value != null
        }
        validator.addObservableTarget(condTypeAndExpirationType, "condTypeAndExpirationType").also {
            it.addBoolRule(MessageResolver.resolve(R.string.M6034), true)
        }
        // Cross rules exist only for views that support cross orders and apply only while a cross
        // order is in effect.
        if (orderViewType.isCrossOrderSupported()) {
            validator.addTarget(crossOrder2AmountPicker.decimalValue, "crossOrder2Quantity").also {
                it.addRequiredRule(MessageResolver.resolve(R.string.M6008),
                        condition = { conditionTradeTypeState.evaluateValue() })
            }
            validator.addTarget(crossOrder2PricePicker.decimalValue, "crossOrder2Price").also {
                it.addRequiredRule(MessageResolver.resolve(R.string.M6007),
                        condition = { conditionTradeTypeState.evaluateValue() })
            }
        }
        // Adds the PIN input's own rules last.
        tradePinInput.bindValidator(validator)
    }

    /**
     * True when detail mode has ever seen a TRIGGER, TRAILING or CROSS condition, payment reserve
     * on, or an actual close shown, since simple mode last cleared the sets.
     */
    open fun hasDetailSelection(): Boolean {
        val hasDetailCondition = conditionSelectedMap.someValue.any {
            it == OrderConditionType.TRIGGER || it == OrderConditionType.TRAILING
                    || it == OrderConditionType.CROSS
        }
        if (hasDetailCondition) {
            return true
        }
        return paymentReserveSelectedMap.someValue.contains(true) || marginCloseSelectedMap.someValue.contains(true)
    }

    protected fun resolveCorrectReservePrice(
            orderConditionType: OrderConditionType,
            orderPriceType: EnumSelectViewModel<OrderPriceType>,
            orderPrice: DecimalEntryModel
    ): BigDecimal? {
        // NORMAL or MARKET sends zero; otherwise the picker value, which may be null if empty.
        // Example: TRIGGER with LIMIT and 950 entered gives 950.
        return if (orderConditionType != OrderConditionType.NORMAL
                && orderPriceType.selectedValue != OrderPriceType.MARKET) {
            orderPrice.decimalValue.optionalValue()
        } else {
            BigDecimal.ZERO
        }
    }

    protected fun resolveOrderPrice(
            orderConditionType: OrderConditionType,
            orderPriceType: EnumSelectViewModel<OrderPriceType>,
            orderPrice: DecimalEntryModel,
            correctReservePrice: BigDecimal?
    ): BigDecimal? {
        // TRAILING reuses the correction price, CROSS takes the picker value, and other conditions
        // send zero for MARKET and the picker value otherwise.
        return when (orderConditionType) {
            OrderConditionType.TRAILING -> correctReservePrice
            OrderConditionType.CROSS -> orderPrice.decimalValue.optionalValue()
            else -> if (orderPriceType.selectedValue == OrderPriceType.MARKET) {
                BigDecimal.ZERO
            } else {
                orderPrice.decimalValue.optionalValue()
            }
        }
    }

    /**
     * Despite its name, the first argument is a condition type: NORMAL sends zero, any other
     * condition sends the picker value.
     */
    protected fun resolveTriggerPrice(orderPriceType: OrderConditionType, orderPrice: DecimalEntryModel): BigDecimal? {
        return if (orderPriceType == OrderConditionType.NORMAL) {
            BigDecimal.ZERO
        } else {
            orderPrice.decimalValue.optionalValue()
        }
    }
}
