package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.text
import java.math.BigDecimal
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.extensions.rx.unitYen
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.DecimalEntryModel
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.NumberPickerView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.order.TradePinInputUI
import jp.ne.alravel.varadero.view.extensions.layoutFooterButtonBar
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.view.components.lgFormGroup
import simplex.laguna.core.rx.mapOptional

/**
 * Base of the order screens (entry, confirm, correct and cancel). It builds the view model from the
 * route, lays out header, form body and footer, and runs the order steps: the footer button calls
 * [onPreExecute], whose checks ([isOrderAllowed], [checkCredentialValid], [checkNoDuplicatedOrder])
 * lead to [withPostAndNextFragment], which sends the order through [execOrderSequence] and opens the
 * next route with the result.
 */
abstract class BaseOrderFragment<out VM : BaseStockOrderViewModel> : BaseModalFragment(), BaseOrderLayouts {

    /**
     * Builds the screen's view model; subclasses read their route param or options here.
     */
    abstract fun createVm(kodein: Kodein): VM

    val vm: VM by lazy { createVm(kodein) }

    /** Route opened after the order has been sent; set by [withPostAndNextFragment]. */
    private var nextPath: String? = null

    lateinit var shortageOfBuyingPowerDialogId: String
    lateinit var credentialInvalidErrorDialogId: String
    lateinit var duplicatedOrderAlertDialogId: String

    /** Covers the screen while an order is fetched or sent. */
    var loadingView: LoadingView? = null

    /**
     * Order errors: a continuable error (invalid PIN, shortage, business status 10100/11100) lets
     * the user press the button again; an invalid PIN also drops the PIN entered. The error itself is
     * left to the default display.
     */
    open val errorHandler: (Exception) -> Boolean = { error ->
        if (error.isContinuableOrderError()) {
            vm.confirmSubject.onNext(false)
            vm.busySubject.onNext(false)
        }
        if (error is VaraderoException.TradePinInvalidException) {
            vm.clearTradePin()
        }
        false
    }

    /** True when the screen answers network errors itself (the confirm steps). */
    open fun isNetworkErrorHandled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The route hands over the order state as its param.
        (arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam)?.let {
            vm.orderViewParam = it
            it.stock?.let { stock -> if (vm.stockSubject.someValue.value == null) vm.stockSubject.onNext(RxOptional(stock)) }
            it.tradeStock?.let { stock -> if (vm.tradeStockSubject.someValue.value == null) vm.tradeStockSubject.onNext(RxOptional(stock)) }
            // The cross order's check answer (ITH05) the entry got: the confirm step shows its quantities, prices and legs.
            it.crossOrderResponseInfo?.let { info -> vm.ith05ResponseSubject.onNext(RxOptional(info)) }
        }
        // The session the order began in; the confirm step refuses the order if it has changed since.
        if (vm.credentialSubject.someValue.value == null) vm.credentialSubject.onNext(RxOptional(
            (arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam)?.sessionId ?: Session.currentSession.credential))
        vm.onCreate()
        vm.reset()
        // OK on the deposit alert opens the deposit screen and asks for a reload (loadingSubject)
        // once this screen is back.
        shortageOfBuyingPowerDialogId = registerDialogAction("shortageOfBuyingPower") { action ->
            if (action == DialogActionType.OK) {
                vm.loadingSubject.onNext(true)
                router?.showModal("modal/netlink_deposit", null)
            }
        }
        // The session's credential changed since this order began: the order cannot go on.
        credentialInvalidErrorDialogId = registerDialogAction("credentialInvalidError") { action ->
            if (action == DialogActionType.OK) closeModal()
        }
        duplicatedOrderAlertDialogId = registerDialogAction("duplicatedOrderAlertError") { }
    }

    override fun onDestroy() {
        super.onDestroy()
        vm.compositeDisposable.clear()
    }

    override fun createView(ui: UiHost<out Fragment>): View {
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.yogaNode.flattenAllowed = true
        root.mergeStyle(null)
        root.mergeStyleWith { flexGrow = 1f }

        val scrollView: ScrollView = ObservableScrollView(ViewBuilder.getContext(root))
        scrollView.yogaNode.flattenAllowed = true
        scrollView.mergeStyle(null)
        // Zero height plus grow leaves the footer its space; long forms scroll.
        scrollView.mergeStyleWith { flexGrow = 1f; height = 0 }
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.id = View.generateViewId()

        val content = YogaLayout(ViewBuilder.getContext(scrollView))
        content.yogaNode.flattenAllowed = true
        content.mergeStyle(null)
        content.layoutHeaderAccountInfoArea()
        content.layoutFormBody()
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)

        root.layoutFooter(getString(R.string.stock_order_confirm_button_confirm), null)

        val loading = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loading.yogaNode.flattenAllowed = true
        loading.mergeStyle(null)
        Observables.combineLatest(
            apiMixin.loadingSubject(),
            apiMixin.loadingSubject("post"),
            apiMixin.loadingSubject("fetch")
        ) { a, b, c -> a || b || c }
            .subscribe(loading.loadingVisible::onNext)
            .addTo(destroyViewDisposables)
        ViewBuilder.addView(root, loading)
        loadingView = loading

        ViewBuilder.addView(ui, root)
        return root
    }

    /** Account summary above the form (buying power, holdings); empty unless a screen shows one. */
    open fun ViewManager.layoutHeaderAccountInfoArea() {}

    /**
     * Buying power header of the buy forms: the stock buying power, or the NISA room left when the
     * order goes to the NISA account.
     */
    fun ViewManager.layoutStockOrderBuyAccountInfo(depositAccType: DepositAccType?, buyingTradingPower: Observable<RxOptional<IQH64Response>>) {
        layoutRow(getString(R.string.stock_order_sell_entry_stock_buying_power), addDivider = false) {
            buyingTradingPower
                .mapOptional { if (depositAccType == DepositAccType.NISA_ACCOUNT) it?.nisaLimitPower else it?.stockBuyingPower }
                .amountFormat()
                .unitYen(context)
                .subscribe(text())
                .addTo(destroyViewDisposables)
        }
    }

    fun ViewManager.layoutStockOrderBuyAccountInfo(account: Observable<RxOptional<Account>>, buyingTradingPower: Observable<RxOptional<IQH64Response>>) =
        layoutStockOrderBuyAccountInfo(null as DepositAccType?, buyingTradingPower)

    /** Holdings header of the sell forms: the sellable quantity in the order's account. */
    fun ViewManager.layoutStockOrderSellAccountInfo(depositAccType: DepositAccType, stockBalance: Observable<RxOptional<IQH02Response>>) {
        layoutRow(getString(R.string.stock_order_label_quantity), addDivider = false) {
            stockBalance
                .mapOptional { BalanceDetailFinder(depositAccType).invoke(it)?.sellableQuantity }
                .amountFormat()
                .subscribe(text())
                .addTo(destroyViewDisposables)
        }
    }

    /** The holdings by account under the buy forms' accordion. */
    fun ViewManager.layoutStockOrderBuyAccountOtherInfo(account: Observable<RxOptional<Account>>, stockBalanceInfo: Observable<RxOptional<IQH02Response>>, isSimpleMode: Observable<*>) =
        lgFormGroup(AccountOtherInfoRowBuilder("accountInfo", this@BaseOrderFragment, isSimpleMode, account, stockBalanceInfo))

    /** The buying powers (stock, NISA, margin) under the sell forms' accordion. */
    fun ViewManager.layoutStockOrderSellAccountOtherInfo(account: Observable<RxOptional<Account>>, buyingTradingPower: Observable<RxOptional<IQH64Response>>, isSimpleMode: Observable<*>) =
        lgFormGroup(OtherInfoSectionBuilder("accountInfo", 40, this@BaseOrderFragment, isSimpleMode, buyingTradingPower, account))

    /** The order's own rows. */
    abstract fun ViewManager.layoutFormBody()

    open fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
        layoutFooterView(title, rule)
    }

    /**
     * The footer button; [FooterViewButtonHandler] wires it to [onPreExecute].
     */
    fun ViewManager.layoutFooterView(title: String, rule: StyleRule?): Button =
        layoutFooterButtonBar(title, rule, FooterViewButtonHandler(this@BaseOrderFragment))

    /**
     * The button is off while an order is being sent.
     */
    open fun setupFooterButton(button: Button) {
        vm.busySubject.subscribe { button.isEnabled = !it }.addTo(destroyViewDisposables)
    }

    /**
     * The trade PIN row, shown while [visible] holds false (a screen that skips PIN input passes
     * the skip flag).
     */
    fun layoutTradePinInput(parent: ViewManager, hidden: Observable<Boolean>) {
        val hostView = UiHostView(ViewBuilder.getContext(parent), TradePinInputUI(vm.tradePinInput))
        hostView.yogaNode.flattenAllowed = true
        hostView.ui.addToComposite(destroyViewDisposables)
        hidden.map { !it }.subscribe(hostView.yogaVisibility()).addTo(destroyViewDisposables)
        // Turning the PIN's save switch on checks the PIN with the gateway first (IA005), so a wrong
        // one is refused there and then.
        vm.tradePinInput.saveTradePinEnabled.distinctUntilChanged().skip(1L)
            .subscribe(OrderFetchConsumer(this)).addTo(destroyViewDisposables)
        ViewBuilder.addView(parent, hostView)
    }

    /**
     * Segment of the order price types (limit, market ...); it takes no taps while [enabled] is
     * false.
     */
    fun layoutOrderPriceTypeSegment(
        manager: ViewManager,
        select: EnumSelectViewModel<OrderPriceType>,
        enabled: Observable<Boolean>
    ): SegmentPresenter<OrderPriceType> {
        val segment = SegmentPresenter(ViewBuilder.getContext(manager), SegmentUI(select))
        segment.yogaNode.flattenAllowed = true
        segment.mergeStyle(null)
        enabled.subscribe { segment.isEnabled = it }.addTo(destroyViewDisposables)
        ViewBuilder.addView(manager, segment)
        return segment
    }

    /**
     * Number picker of a price; [key] names the picker, so each one on a screen keeps its own view
     * state. It takes no input while [enabled] is false.
     */
    fun layoutPricePicker(
        manager: ViewManager,
        model: DecimalEntryModel,
        key: String,
        enabled: Observable<Boolean>,
        textFieldRule: StyleRule?
    ): NumberPickerView {
        val picker = NumberPickerView(ViewBuilder.getContext(manager), model, null, textFieldRule, null, null)
        picker.yogaNode.flattenAllowed = true
        picker.mergeStyle(null)
        picker.id = getLgViewId(key)
        picker.tag = key
        // A tap on the value field opens the number pad over the entry (its tag is derived from the id).
        picker.ui.registerShowNumberPad(this, picker.id)
        enabled.subscribe { picker.isEnabled = it }.addTo(destroyViewDisposables)
        ViewBuilder.addView(manager, picker)
        return picker
    }

    /**
     * The estimated amount of the order (price times quantity), at the row's end; shown while
     * [visible] holds true and an amount can be worked out.
     */
    fun layoutAboutExecutionAmount(
        manager: ViewManager,
        amount: Observable<RxOptional<BigDecimal>>,
        visible: Observable<Boolean>
    ): TextView {
        val label: TextView = AppCompatTextView(ViewBuilder.getContext(manager))
        label.yogaNode.flattenAllowed = true
        label.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null)))
        label.mergeStyleWith(AboutExecutionAmountStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        amount.amountFormat().unitYen(label.context)
            .map { getString(R.string.stock_order_format_amount_display, it) }
            .subscribe(label.text())
            .addTo(destroyViewDisposables)
        Observables.combineLatest(visible, amount) { shown, value -> shown && value.value != null }
            .subscribe(label.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.addView(manager, label)
        return label
    }

    /**
     * A confirm row whose title has a second, smaller line under it; [init] gets the value view and
     * the sub label.
     */
    fun ViewManager.layoutRowWithSubLabel(title: String, init: (TextView, TextView) -> Unit): YogaLayout {
        val row = YogaLayout(ViewBuilder.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.mergeStyle(null)

        val container = RowContainer(ViewBuilder.getContext(row))
        container.yogaNode.flattenAllowed = true
        container.mergeStyle(OrderViewStyle.orderConfirmRowBackgroundStyle)

        val titleColumn = YogaLayout(ViewBuilder.getContext(container))
        titleColumn.yogaNode.flattenAllowed = true
        titleColumn.mergeStyle(null)
        val titleView: TextView = AppCompatTextView(ViewBuilder.getContext(titleColumn))
        titleView.yogaNode.flattenAllowed = true
        titleView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowLabelStyle)))
        titleView.text = title
        ViewBuilder.addView(titleColumn, titleView)
        val subLabel: TextView = AppCompatTextView(ViewBuilder.getContext(titleColumn))
        subLabel.yogaNode.flattenAllowed = true
        subLabel.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size9, OrderViewStyle.orderConfirmRowLabelStyle)))
        ViewBuilder.addView(titleColumn, subLabel)
        ViewBuilder.addView(container, titleColumn)

        val valueView: TextView = AppCompatTextView(ViewBuilder.getContext(container))
        valueView.yogaNode.flattenAllowed = true
        valueView.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowContentStyle)))
        ViewBuilder.addView(container, valueView)
        ViewBuilder.addView(row, container)
        row.layoutDivider()

        init(valueView, subLabel)
        ViewBuilder.addView(this, row)
        return row
    }

    /**
     * Checks run before the order is sent; by default the input validation only.
     */
    open fun onPreExecute() {
        if (!isOrderAllowed()) return
        withPostAndNextFragment(nextPath ?: return)
    }

    /** Sets the route opened once the order has been sent. */
    @JvmName("assignNextNavigationPath")
    fun setNextNavigationPath(path: String) {
        nextPath = path
    }

    fun onNextFragment(path: String) = withPostAndNextFragment(path)

    /**
     * Input validation: on errors they are shown and false is returned.
     */
    fun isOrderAllowed(): Boolean {
        if (vm.isValid()) return true
        ValidationErrorHandler(vm.validator).dispatchCurrent(activity)
        return false
    }

    /**
     * The credential stored with this order must be the session's; otherwise an alert that closes
     * the screen.
     */
    fun checkCredentialValid(): Boolean {
        if (vm.checkCredential()) return true
        router?.showAlert(credentialInvalidErrorDialogId, message = ResourceMessages.formatMessage(R.string.M6054))
        return false
    }

    /**
     * While an order of this screen is being sent, a second one is refused with an alert.
     */
    fun checkNoDuplicatedOrder(): Boolean {
        if (!vm.confirmSubject.someValue()) return true
        router?.showAlert(duplicatedOrderAlertDialogId, message = ResourceMessages.formatMessage(R.string.M6006))
        return false
    }

    /**
     * Sends the order (with loading shown) and opens [nextNavigationPath] with the result.
     */
    open fun withPostAndNextFragment(nextNavigationPath: String) {
        nextPath = nextNavigationPath
        withLoading(key = "post", errorHandler = errorHandler) {
            execOrderSequence()
        }
    }

    /**
     * A buying-power shortage is answered with the deposit alert ([ExecOrderSequenceBlock]).
     */
    open suspend fun execOrderSequence() {
        supervisorScope { ExecOrderSequenceBlock(this@BaseOrderFragment).invoke(this) }
    }

    /**
     * Confirms or places the order through the view model and moves on with the answered input.
     */
    suspend fun execOrderSequenceLogic() {
        val path = nextPath ?: return
        vm.confirmSubject.onNext(true)
        vm.busySubject.onNext(true)
        try {
            val order = vm.confirmOrExecOrder(vm.orderViewParam.orderInput)
            val param = StockOrderViewParam(
                stock = vm.stockSubject.someValue.value,
                tradeStock = vm.tradeStockSubject.someValue.value,
                orderInput = order,
                orderViewType = vm.orderViewType,
                crossOrderResponseInfo = vm.ith05ResponseSubject.someValue.value,
                sessionId = vm.credentialSubject.someValue.value
            )
            router?.navigate(this, path, param)
        } finally {
            vm.busySubject.onNext(false)
        }
    }
}
