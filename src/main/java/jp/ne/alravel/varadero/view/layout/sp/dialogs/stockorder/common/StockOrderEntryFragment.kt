/*
 * Provides the shared base for stock order entry screens; subclasses supply the detail form, the
 * account rows and, optionally, the simple form. The fragment builds both forms at once. It binds
 * each piece of input to a selection or picker model held by `vm`, and switching between simple
 * and detail mode only toggles which form is visible. Every subscription made while laying out the
 * view goes into `destroyViewDisposables`, so bindings end with the view. The toolbar's right item
 * reads `vm.simpleOrderEnabled` to pick its caption and its click path; a switch to simple mode
 * may first show the confirm alert registered in `onCreate`.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.enums.DepositOperationType
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.layoutAccordionArea
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.views.addSingleSelectPicker
import android.os.Bundle
import android.widget.Button
import com.jakewharton.rxbinding2.widget.text
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.ui.views.select.SingleSelectViewModel
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaPositionType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.utils.AnalyticsTracker
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.createSmallPickerButton
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.rx.yogaVisibility
import org.kodein.di.TypeReference
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimenRes
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.select.DefaultTouchableHighlightPickerButton
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI

/**
 * Stock order entry screen.
 */
abstract class StockOrderEntryFragment<VM : StockOrderEntryViewModel> : BaseOrderFragment<VM>(), ToolbarHost {

    /**
     * Asks before simple mode drops a trigger or payment-reserve choice; OK switches.
     */
    lateinit var resetConfirmDialogId: String

    /** Account summary rows of the detail form (holdings, buying power, margin). */
    abstract fun ViewManager.layoutAccountInfo()

    /** The detail form. */
    abstract fun ViewManager.layoutForm()

    /** The reduced form of simple mode. */
    open fun ViewManager.layoutFormForSimple() {}

    /** A hint over the form; only some screens show one. */
    open fun ViewManager.layoutCoachMark() {}

    /** Binds the confirm button's state once the footer is built. */
    open fun bindConfirmButtonOnViewCreated(confirmButton: Button) {}

    /**
     * Registers the dialog action before any view exists, because the toolbar click path passes
     * `resetConfirmDialogId` to `showAlert`. Reading that lateinit field before `onCreate` has run
     * would throw `UninitializedPropertyAccessException`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only OK changes the mode; any other action leaves the current form as it is.
        resetConfirmDialogId = registerDialogAction("resetConfirm") { action ->
            if (action == DialogActionType.OK) vm.changeToSimpleMode()
        }
        // The stock's trading terms (markets, conditions, tick sizes) and the account's power; the
        // markets and their default choice follow the terms loaded.
        withLoading(key = "fetch") { vm.fetch(); vm.updateMarketTypes(); vm.fetchPowerInfo() }
    }

    /**
     * The closable look is applied to any toolbar. Only a `DefaultNavigationToolbar` also gets the
     * order setup and the mode switch item; any other toolbar returns early without them.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        customizeToolbarForClosableModel(toolbar)
        // The safe cast and `return` keep this method from failing on toolbars of other types.
        val navigationToolbar = toolbar as? DefaultNavigationToolbar ?: return
        // The order toolbar is configured from `vm.orderViewType`, so its content depends on the
        // kind of order screen the view model reports.
        setupOrderToolbar(navigationToolbar, vm.orderViewType)
        // The right item switches between the simple and the detail form.
        navigationToolbar.configureRightButtonArea { NavigationItemBuilder(toolbar.context, destroyViewDisposables).invoke(this) }
    }

    /**
     * Detail and simple forms are both built; simpleOrderEnabled shows one of them.
     */
    override fun ViewManager.layoutFormBody() {
        // Each container is created detached, filled, bound and then attached to the parent last.
        // The same pattern recurs through this class.
        val detail = YogaLayout(ViewBuilder.getContext(this))
        detail.getYogaNode().flattenAllowed = true
        detail.mergeStyle(null)
        detail.layoutAccountInfo()
        detail.layoutForm()
        // The detail form is visible while `simpleOrderEnabled` is false and the simple form at
        // 132 while it is true. Both stay in the view tree, so a mode switch rebuilds nothing. A
        // model bound in both forms, for example `vm.orderAmountPicker` through
        // `layoutOrderAmountForSimple`, shows the same value in each.
        vm.simpleOrderEnabled.map { !it }.subscribe(detail.yogaVisibility()).addTo(destroyViewDisposables)
        ViewBuilder.addView(this, detail)

        val simple = YogaLayout(ViewBuilder.getContext(this))
        simple.getYogaNode().flattenAllowed = true
        simple.mergeStyle(null)
        simple.layoutFormForSimple()
        // Because the simple form defaults to empty, a subclass that does not override
        // `layoutFormForSimple` shows a blank area in simple mode.
        vm.simpleOrderEnabled.subscribe(simple.yogaVisibility()).addTo(destroyViewDisposables)
        ViewBuilder.addView(this, simple)

        // The trade PIN is entered here; the order input carries it to the confirm step.
        layoutTradePinInput(this, booleanSubject(false))
        // The trade PIN input and the coach mark are added to the outer parent, not inside either
        // form. Their visibility is therefore not tied to `simpleOrderEnabled`. The coach mark is
        // added last.
        layoutCoachMark()
    }

    /**
     * Calls `super` first, so the subclass hook receives a button the base class has already set
     * up.
     */
    override fun setupFooterButton(button: Button) {
        super.setupFooterButton(button)
        bindConfirmButtonOnViewCreated(button)
    }

    /**
     * The content of a form row: [builder]'s picker, or, while [model] offers a single item, that
     * item as plain text (nothing to choose).
     */
    fun ViewManager.layoutWithSingleSelectItem(model: SingleSelectViewModel<*>, builder: ViewManager.() -> View): YogaLayout {
        // The container holds a plain-text label and the picker produced by `builder`, and shows
        // exactly one of them at a time.
        val container = YogaLayout(ViewBuilder.getContext(this))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyle(null)
        // `single` is true only when the list has exactly one item. With [A] the text shows and
        // the picker hides. With [A, B], or with an empty list, the text hides and the picker
        // shows.
        val single = model.itemList.map(SingleItemPredicate)

        val text: TextView = AppCompatTextView(ViewBuilder.getContext(container))
        text.getYogaNode().flattenAllowed = true
        text.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, OrderViewStyle.orderConfirmRowContentStyle)))
        // The label shows the model's `selectedText`, not the lone entry of `itemList` read
        // directly.
        model.selectedText(text.context).subscribe(text.text()).addTo(destroyViewDisposables)
        single.subscribe(text.yogaVisibility()).addTo(destroyViewDisposables)
        ViewBuilder.addView(container, text)

        // `builder` runs with `container` as its receiver, so it must add its view to `container`.
        // It must also return that same view, because only the returned view's visibility is bound
        // to `single`.
        val picker = container.builder()
        single.map { !it }.subscribe(picker.yogaVisibility()).addTo(destroyViewDisposables)

        // Attaches the finished container to the caller and returns it, so the caller can bind
        // more to it.
        ViewBuilder.addView(this, container)
        return container
    }

    /** A segment of [model]'s items. */
    private fun ViewManager.addSegment(model: SingleSelectViewModel<*>): View {
        // `SegmentUI` takes a `SingleSelectViewModel<Any?>`, so the star-projected model is cast.
        // Because generics are erased, the cast does no runtime check.
        @Suppress("UNCHECKED_CAST")
        val segment = SegmentPresenter(ViewBuilder.getContext(this), SegmentUI(model as SingleSelectViewModel<Any?>))
        segment.getYogaNode().flattenAllowed = true
        segment.mergeStyle(null)
        ViewBuilder.addView(this, segment)
        return segment
    }

    fun ViewManager.layoutAccountType() {
        layoutFormRow(getString(R.string.stock_order_label_account_type)) {
            // The row content comes from `AccountTypeBuilder`, which binds
            // `vm.depositAccTypeSelect`.
            AccountTypeBuilder().invoke(this)
        }
    }

    fun ViewManager.layoutOrderMarketType() {
        layoutFormRow(getString(R.string.stock_order_label_order_market_type)) {
            // Shows the market segment, or plain text when `vm.marketTypeSelect` offers only one
            // market.
            layoutWithSingleSelectItem(vm.marketTypeSelect) { addSegment(vm.marketTypeSelect) }
        }
    }

    /** Order type: normal, trigger (stop), trailing or cross. */
    fun ViewManager.layoutOrderTypeArea() {
        layoutFormRow(getString(R.string.stock_order_label_order_type)) {
            // Uses the same single-item rule as the market row.
            layoutWithSingleSelectItem(vm.orderConditionSelect) { addSegment(vm.orderConditionSelect) }
        }
    }

    /**
     * The method is open. `layoutOrderAmountForSimple` and `layoutCrossOrder1Info` both call it,
     * so an override also changes those rows unless they are overridden too.
     */
    open fun ViewManager.layoutOrderAmount(title: String) {
        layoutFormRow(title) {
            // The enabled argument is a fixed `booleanSubject(true)`, where the price row passes
            // `vm.orderPriceEnabled` in the same position.
            layoutPricePicker(this, vm.orderAmountPicker, "orderAmount", booleanSubject(true),
                PricePickerProvider.createNumberPickerStyle(this@StockOrderEntryFragment))
        }
    }

    /**
     * By default the simple form reuses the detail row, bound to the same `vm.orderAmountPicker`.
     */
    open fun ViewManager.layoutOrderAmountForSimple(title: String) {
        layoutOrderAmount(title)
    }

    /** Price type (limit or market) and the limit price; the price follows orderPriceEnabled. */
    fun ViewManager.layoutOrderPriceForm(title: String) {
        // The price type segment, the price picker and the execution amount note share a single
        // row.
        layoutFormRow(title) {
            layoutOrderPriceTypeSegment(this, vm.orderPriceTypeSelect, booleanSubject(true))
            layoutPricePicker(this, vm.orderPricePicker, "orderPrice", vm.orderPriceEnabled,
                PricePickerProvider.createNumberPickerStyle(this@StockOrderEntryFragment))
            layoutAboutExecutionAmount(this, vm.aboutExecutionAmount, booleanSubject(true))
        }
    }

    /**
     * This method is not open and always delegates, so the simple form's price row is the same as
     * the detail one.
     */
    fun ViewManager.layoutOrderPriceFormForSimple(title: String) {
        layoutOrderPriceForm(title)
    }

    /** The trigger price, used by trigger and trailing orders only. */
    fun ViewManager.layoutTriggerPriceForm() {
        // `layoutFormRow`'s result is bound in `also`, so the whole row, title included, hides
        // while `triggerPriceEnabled` is false.
        layoutFormRow(getString(R.string.stock_order_label_trigger_price_short)) {
            layoutPricePicker(this, vm.triggerPricePicker, "triggerPrice", booleanSubject(true),
                PricePickerProvider.createNumberPickerStyle(this@StockOrderEntryFragment))
        }.also { vm.triggerPriceEnabled.subscribe(it.yogaVisibility()).addTo(destroyViewDisposables) }
    }

    /** The price a trigger order is corrected to once triggered. */
    fun ViewManager.layoutCorrectReservePrice() {
        // The row's visibility follows `triggerPriceEnabled`, not `correctReservePriceEnabled`, so
        // it appears and disappears together with the trigger price row.
        // `correctReservePriceEnabled` only gates its picker.
        layoutFormRow(getString(R.string.stock_order_label_correct_reserve_price)) {
            layoutOrderPriceTypeSegment(this, vm.correctReservePriceTypeSelect, booleanSubject(true))
            layoutPricePicker(this, vm.correctReservePricePicker, "correctReservePrice", vm.correctReservePriceEnabled,
                PricePickerProvider.createNumberPickerStyle(this@StockOrderEntryFragment))
        }.also { vm.triggerPriceEnabled.subscribe(it.yogaVisibility()).addTo(destroyViewDisposables) }
    }

    /** Cross order, fixed part: a cross order has its own market and execution condition. */
    fun ViewManager.layoutOptionRow() {
        // Both rows are fixed labels with no selection model of their own.
        layoutFormRow(getString(R.string.stock_order_label_order_market_type)) { CrossOrder2InputMarketLabel(this) }
        layoutFormRow(getString(R.string.stock_order_label_execution_condition)) { CrossOrder2InputExecLabel(this) }
    }

    /** Cross order, second leg (see [layoutCrossOrder2Input]). */
    fun ViewManager.layoutOptionalRow() = layoutCrossOrder2Input()

    /**
     * The second leg of a cross order: its trade type (a segment, or a picker when the margin types
     * make the list long), account, quantity and price.
     */
    fun ViewManager.layoutCrossOrder2Input(isMarginNew: Boolean = false) {
        layoutFormRow(getString(R.string.stock_order_label_trade_type)) {
            // With the default `isMarginNew = false`, `true` is passed here.
            CrossOrder2InputTradeTypeLayout(this@StockOrderEntryFragment, !isMarginNew).invoke(this)
        }
        layoutFormRow(getString(R.string.stock_order_label_account_type)) {
            // The account row comes from `CrossOrder2InputSegmentLayout`, built from this
            // fragment.
            CrossOrder2InputSegmentLayout(this@StockOrderEntryFragment).invoke(this)
        }
        layoutFormRow(getString(R.string.stock_order_label_cross_order_quantity)) {
            // The second leg has its own quantity and price pickers, independent of the main
            // order's pickers.
            layoutPricePicker(this, vm.crossOrder2AmountPicker, "crossOrderAmount", booleanSubject(true),
                PricePickerProvider.createNumberPickerStyle(this@StockOrderEntryFragment))
        }
        layoutFormRow(getString(R.string.order_price)) {
            layoutPricePicker(this, vm.crossOrder2PricePicker, "crossOrderPrice", booleanSubject(true),
                PricePickerProvider.createNumberPickerStyle(this@StockOrderEntryFragment))
        }
    }

    /**
     * The first leg of a cross order: its trade type, account and quantity, then the market
     * ([showMarketType]) and the price ([showOrderPrice]) where the screen lets them be chosen.
     */
    fun ViewManager.layoutCrossOrder1Info(showMarketType: Boolean, showOrderPrice: Boolean) {
        // The title row uses the one-row title container style; the content is a single label.
        layoutFormRow(getString(R.string.stock_order_label_cross_order1), titleContainerStyle = OrderViewStyle.titleContainerStyleOneRow) {
            val label: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            label.getYogaNode().flattenAllowed = true
            label.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default))
            label.mergeStyleWith(CrossOrder1InfoStyle)
            // When `crossOrder1TradeType` carries no value, `orEmpty()` makes the label blank
            // instead of failing.
            vm.crossOrder1TradeType.map { it.value?.toEnumString(label.context).orEmpty() }
                .subscribe(label.text())
                .addTo(destroyViewDisposables)
            ViewBuilder.addView(this, label)
        }
        // The account row is always shown; the market and price rows depend on the two flags.
        layoutAccountType()
        if (showMarketType) layoutOrderMarketType()
        // This reuses `layoutOrderAmount` and therefore `vm.orderAmountPicker`, the same model as
        // the main amount row. The price at 288 likewise uses `vm.orderPricePicker`.
        layoutOrderAmount(getString(R.string.stock_order_label_cross_order_quantity))
        if (showOrderPrice) layoutOrderPriceForm(getString(R.string.order_price))
    }

    /**
     * The deposit button of the header: picking an operation (net link or transfer) opens its
     * deposit screen (see [DepositOperationConsumer]).
     */
    fun ViewManager.layoutDepositButton() {
        // The same id is set on the button at 303 and passed to `showPicker` at 304.
        val pickerId = getLgViewId("depositOperation")
        addSingleSelectPicker(vm.depositOperationTypeSelect, createButton = { context ->
            createSmallPickerButton<DepositOperationType>(context).apply {
                // The button's title is a fixed deposit caption, not the selected operation.
                title.onNextOptional(context.getString(R.string.stock_order_alert_button_deposit))
            }
        }) {
            // The style is merged onto the picker button built by `createButton`.
            mergeStyleWith { DepositButtonStyle.invoke(this, it) }
            id = pickerId
            showPicker(this@StockOrderEntryFragment, pickerId, ProjectSingleSelectFragment::class.java)
        }
        // Selection events go to `DepositOperationConsumer`, and the subscription ends with the
        // view.
        vm.depositOperationTypeSelect.selectEventPublisher
            .subscribe(DepositOperationConsumer(this@StockOrderEntryFragment))
            .addTo(destroyViewDisposables)
    }

    /**
     * The traded stock's margin sell conditions (selling balance, loan limit, loan rate and, with
     * [showChargeLoanPremium], the premium) under the accordion [key], shown while [visible] holds.
     */
    fun ViewManager.layoutMarginOrderSellAccountOtherInfo(
        tradeStock: Observable<RxOptional<TradeStock>>,
        visible: Observable<Boolean>,
        key: String,
        showChargeLoanPremium: Boolean
    ) = layoutAccordionArea(this, key, R.string.margin_order_new_entry_margin, visible) {
        // `key` goes both to the accordion and to the lambda, so the two share one identifier.
        MarginOrderSellAccountOtherInfoLambda(this@StockOrderEntryFragment, showChargeLoanPremium, key, tradeStock.unwrap())
            .invoke(this)
    }

    /** Shown instead of the cross order rows while no second leg can be placed. */
    fun ViewManager.layoutCrossOrderUnavailable() {
        // The notice is static: its text is a fixed resource and nothing is bound to a model.
        val area = YogaLayout(ViewBuilder.getContext(this))
        area.getYogaNode().flattenAllowed = true
        area.mergeStyleWith(CrossOrderUnavailableStyle)
        val notice: TextView = AppCompatTextView(ViewBuilder.getContext(area))
        notice.getYogaNode().flattenAllowed = true
        notice.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default))
        notice.mergeStyleWith(CrossOrderUnavailableIndentStyle)
        notice.setText(R.string.stock_order_label_cross_order_unavailable)
        ViewBuilder.addView(area, notice)
        ViewBuilder.addView(this, area)
    }

    fun ViewManager.layoutExecConditionType() {
        // Unlike the segment rows, the execution condition is chosen from a picker button. It
        // still falls back to plain text when only one item is offered.
        layoutFormRow(getString(R.string.stock_order_label_execution_condition)) {
            layoutWithSingleSelectItem(vm.execCondTypeSelect) {
                addSingleSelectPicker(vm.execCondTypeSelect, createButton = ExecConditionTypeSmallButtonFactory) {
                    // The id is assigned first and then read by `showPicker` on the next line.
                    id = getLgViewId("execCondType")
                    showPicker(this@StockOrderEntryFragment, id, ProjectSingleSelectFragment::class.java)
                }
            }
        }
    }

    fun ViewManager.layoutExpirationType() {
        layoutFormRow(getString(R.string.stock_order_label_expired)) {
            // Uses the same segment-or-text rule as the market row.
            layoutWithSingleSelectItem(vm.expDateTypeSelect) { addSegment(vm.expDateTypeSelect) }
        }
    }

    /**
     * Settlement reservation of a new order: type, profit and loss widths, execution condition and
     * expiry, shown while paymentReserveEnabled holds true.
     */
    fun ViewManager.layoutPaymentReserveInputArea() {
        // All five rows sit in one area whose visibility follows `paymentReserveEnabled`. Inside
        // it, the profit and loss pickers also have their own enabled flags.
        val area = YogaLayout(ViewBuilder.getContext(this))
        area.getYogaNode().flattenAllowed = true
        area.mergeStyle(null)
        // The segments here are added directly, without `layoutWithSingleSelectItem`. They stay
        // segments even when only one item is offered.
        area.layoutFormRow(getString(R.string.stock_order_label_payment_reserve_type)) {
            addSegment(vm.paymentReserveTypeSelect)
        }
        area.layoutFormRow(getString(R.string.stock_order_label_payment_reserve_profit_width)) {
            layoutPricePicker(this, vm.profitPricePicker, "profitPrice", vm.paymentReserveProfitEnabled,
                PricePickerProvider.createNumberPickerStyle(this@StockOrderEntryFragment))
        }
        area.layoutFormRow(getString(R.string.stock_order_label_payment_reserve_loss_width)) {
            layoutPricePicker(this, vm.lossPricePicker, "lossPrice", vm.paymentReserveLossEnabled,
                PricePickerProvider.createNumberPickerStyle(this@StockOrderEntryFragment))
        }
        area.layoutFormRow(getString(R.string.stock_order_label_execution_condition)) {
            addSegment(vm.paymentReserveExecCondSelect)
        }
        area.layoutFormRow(getString(R.string.stock_order_label_expired)) {
            addSegment(vm.paymentReserveExpDateSelect)
        }
        // The area is hidden or shown as a whole, while staying in the view tree.
        vm.paymentReserveEnabled.subscribe(area.yogaVisibility()).addTo(destroyViewDisposables)
        ViewBuilder.addView(this, area)
    }

    /** Execution condition and expiry of the simple form. */
    fun ViewManager.layoutConditionAreaForSimple() {
        // The simple form reuses the detail rows and their models, so both forms show the same
        // execution condition and expiry.
        layoutExecConditionType()
        layoutExpirationType()
    }

    /** Blank space between form groups. */
    fun ViewManager.layoutSpacer() {
        // Both `layoutSpacer` and `space` delegate to `layoutSpace`.
        layoutSpace()
    }

    fun ViewManager.space() {
        layoutSpace()
    }

    /**
     * Click handler of a tab button; runs the tab's action.
     */
    class TabButtonClickListener(
        private val title: Observable<*>,
        private val viewDisposable: CompositeDisposable,
        private val selected: Observable<*>,
        private val action: () -> Unit,
    ) : (View) -> Unit {

        /**
         * Runs `action` whichever view was clicked; `title`, `selected` and `viewDisposable` are
         * not read here.
         */
        override operator fun invoke(view: View) {
            action.invoke()
        }

    }


    /**
     * Tells whether a list holds exactly one item.
     */
    internal object SingleItemPredicate : Function<List<*>, Boolean> {
        /**
         * For example, [] gives false, [x] gives true and [x, y] gives false.
         */
        override fun apply(v: List<*>): Boolean = v.size == 1
    }


    /**
     * Pairs the latest previous value with the new one.
     */
    object OldNewValueCombiner : BiFunction<
            Pair<RxOptional<TradeMarketType>, RxOptional<TradeMarketType>>,
            RxOptional<TradeMarketType>,
            Pair<RxOptional<TradeMarketType>, RxOptional<TradeMarketType>>
            > {

        /**
         * Used as an accumulator, each call drops the oldest value. Given (A, B) and a new C, it
         * returns (B, C), so `first` is always the value before the latest one.
         */
        override fun apply(oldValues: Pair<RxOptional<TradeMarketType>, RxOptional<TradeMarketType>>, newValue: RxOptional<TradeMarketType>): Pair<RxOptional<TradeMarketType>, RxOptional<TradeMarketType>> {
            return Pair(oldValues.second, newValue)
        }
    }

    class TabButtonLabelStyle(private val label: TextView) : Function2<MutableStyle, Context, Unit> {
        override fun invoke(style: MutableStyle, context: Context) {
            // The sizes are taken from the label's context, not the `context` argument: a 9dp top
            // margin and a 36dp height, with centered gravity.
            style.setMarginTop(label.context.dp(9))
            style.setHeight(label.context.dp(36))
            style.setGravity(Gravity.CENTER)
        }
    }

    /**
     * Maps the selected flag to a style rule, so a tab's look can follow a boolean stream.
     */
    class TabButtonStyleMapper(private val label: TextView) : Function<Boolean, StyleRule> {
        override fun apply(model: Boolean): StyleRule {
            // Selected tab: primary text color and a bottom border
            class SelectedTabButtonStyle : Function2<MutableStyle, Context, Unit> {
                override fun invoke(style: MutableStyle, context: Context) {
                    style.setColorAttr(R.attr.lg_color_primary_text)
                    // The selected tab gets a 3dp bottom border in the primary color.
                    val builder = BorderStyle.builder(context)
                    builder.bottomEdge()
                    builder.usePrimaryColor()
                    builder.withWidth(label.context.dp(3))
                    style.setBorder(builder.build())
                }
            }
            return styleOf(if (model) SelectedTabButtonStyle() else TabButtonUnselectedStyle)
        }
    }

    object TabButtonUnselectedStyle : Function2<MutableStyle, Context, Unit> {
        override fun invoke(style: MutableStyle, context: Context) {
            // Sets no border, unlike the selected style's bottom edge, and uses the light text
            // color.
            style.setColorAttr(R.attr.lg_color_text_light)
            style.setBorder(null)
        }
    }


    /**
     * Builds the toolbar's mode switch: a touchable frame holding a caption label. The caption's
     * subscription uses the disposable passed in, which is `destroyViewDisposables` from
     * `attachToolbar`.
     */
    private inner class NavigationItemBuilder(
        private val context: Context,
        private val disposable: CompositeDisposable,
    ) : Function1<UiHost<out ViewGroup>, Unit> {
        override fun invoke(view: UiHost<out ViewGroup>) {
            val hostContext = ViewBuilder.context(view)
            val touchable = MaskedFrameLayout(hostContext).apply {
                getYogaNode().flattenAllowed = true
                mergeStyle(null)
                mergeStyleWith(NavigationItemStyle)
                val label = AppCompatTextView(ViewBuilder.context(this)).apply {
                    getYogaNode().flattenAllowed = true
                    mergeStyle(styleOfAll(
                        LabelStyle.size5,
                        LabelStyle.default,
                        styleOfAll(LabelStyle.size8, null),
                    ))

                    // Scroll bars are turned off on the label.
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    mergeStyleWith(NavigationLabelStyle(this))

                    val simpleMode = vm.simpleOrderEnabled
                    // The captions are read from the builder's own `context`, not the label's
                    // context.
                    val detailCaption = this@NavigationItemBuilder.context.getString(R.string.order_method_select_to_detail)
                    val simpleCaption = this@NavigationItemBuilder.context.getString(R.string.order_method_select_to_simple)

                    // The caption is derived from `simpleOrderEnabled` through `boolFormat` with
                    // the two strings, so it changes with the mode.
                    simpleMode.boolFormat(detailCaption, simpleCaption).subscribe(textWithLayout()).addTo(disposable)
                }
                ViewBuilder.addView(this, label)

                // A new click listener instance is created on each click.
                exclusiveOnClick { NavigationItemClickListener().invoke(this) }
            }
            ViewBuilder.addView(view, touchable)
        }

        private inner class NavigationItemClickListener : Function1<View, Unit> {
            override fun invoke(view: View) {
                // Reads the current mode synchronously. From simple mode the switch to detail
                // needs no confirmation. From detail mode, `hasDetailSelection()` decides: true
                // shows the confirm alert, whose OK is handled in `onCreate`; false switches at
                // once.
                if (vm.simpleOrderEnabled.someValue) {
                    vm.changeToDetailMode()
                    return
                } else {
                    if (vm.hasDetailSelection()) {
                        // Simple mode is not enabled on this path; only the alert identified by
                        // resetConfirmDialogId is shown, with a cancel button (OK switches).
                        getRouter()?.showAlert(
                            dialogId = resetConfirmDialogId,
                            message = ResourceMessages.formatMessage(R.string.M6029),
                            cancelButtonTitle = context.getString(R.string.alert_dialog_button_cancel),
                        )
                    } else {
                        // With nothing to drop, the switch to simple mode happens at once.
                        vm.changeToSimpleMode()
                    }
                }
            }
        }
    }

    private object NavigationItemStyle : Function2<MutableStyle, Context, Unit> {
        override fun invoke(style: MutableStyle, context: Context) {
            // The frame itself draws no background.
            style.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private class NavigationLabelStyle(private val label: TextView) : Function2<MutableStyle, Context, Unit> {
        override fun invoke(style: MutableStyle, context: Context) {
            // The right margin comes from a dimen resource. Padding is 10dp horizontal and 8dp
            // vertical, and the text aligns to the end and is centered vertically.
            style.setMarginRight(context.dimenRes(R.dimen.lg_tool_bar_right_menu_area_margin_right))
            style.setColorAttr(R.attr.lg_color_primary_invert)
            style.setPaddingHorizontal(label.context.dp(10))
            style.setPaddingVertical(label.context.dp(8))
            style.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        }
    }


    /**
     * Account Type Picker
     */
    private inner class AccountTypeBuilder : Function1<YogaLayout, Unit> {
        /**
         * Fills the account type row from `vm.depositAccTypeSelect`, as a segment or as plain text
         * when only one account type is offered.
         */
        override fun invoke(layout: YogaLayout) {
            // The segment builder reads the same vm.depositAccTypeSelect model, so the layout and
            // its segment share one selection source.
            layout.layoutWithSingleSelectItem(vm.depositAccTypeSelect, AccountTypeSegmentBuilder())
        }

        private inner class AccountTypeSegmentBuilder : Function1<ViewManager, View> {
            /**
             * Adds a segment for `vm.depositAccTypeSelect` to `parent` and returns it, as
             * `layoutWithSingleSelectItem` requires.
             */
            override operator fun invoke(parent: ViewManager): View {
                val model = vm.depositAccTypeSelect
                val segment = SegmentPresenter(ViewBuilder.context(parent), SegmentUI(model))
                segment.getYogaNode().flattenAllowed = true
                segment.mergeStyle(null)
                ViewBuilder.addView(parent, segment)
                return segment
            }
        }
    }

    /**
     * A factory for a small picker button typed to `DepositAccType`.
     */
    private object SimpleAccountTypePickerFunction : Function1<Context, DefaultTouchableHighlightPickerButton<DepositAccType>> {

        override operator fun invoke(ctx: Context): DefaultTouchableHighlightPickerButton<DepositAccType> {
            return createSmallPickerButton(ctx)
        }
    }


    /**
     * The subclass records the generic type `AnalyticsTracker` at runtime, as Kodein's
     * `TypeReference` requires.
     */
    private class AnalyticsTrackerToken : TypeReference<AnalyticsTracker>()


    /**
     * Places a view absolutely, stretched from the left edge to the right edge, 48dp from the top
     * and 63dp high.
     */
    private object CoachMarkViewStyle : Function2<MutableStyle, Context, Unit> {
        override fun invoke(style: MutableStyle, context: Context) {
            style.setPosition(YogaPositionType.ABSOLUTE)
            style.setRight(context.dp(0))
            style.setLeft(context.dp(0))
            style.setTop(context.dp(48))
            style.setHeight(context.dp(63))
        }
    }
}
