/*
 * Builds the margin close-order entry form of the stock order dialog and runs its order flow on
 * top of StockOrderEntryFragment. The detailed form is a tree of YogaLayout sections whose
 * visibility follows view-model booleans. The actual-close flag swaps editable rows for fixed
 * labels, and the cross-order flag swaps the normal rows for the cross-order form. onCreate copies
 * values from orderViewParam into view-model subjects that are still empty, onResume watches trade
 * type and market to reload the quote, and onPreExecute either posts straight to the completion
 * modal or moves to nextNavigationPath. Layout subscriptions live in destroyViewDisposables and
 * the resume-time watcher in pauseDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import simplex.laguna.ui.views.select.selectedValue
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.layoutAccordionArea
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.layoutMarginOrderCloseAccountInfo
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SingleSelectViewModel
import simplex.laguna.ui.views.DecimalEntryModel
import android.view.ViewManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.fromExchangeCode
import jp.ne.alravel.varadero.extensions.isActualTrade
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryFragment
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginBottom
import simplex.laguna.ui.extensions.setGrow
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelXxsText
import simplex.laguna.ui.views.addUnitLabel
import simplex.laguna.ui.views.bindDynamicLayout
import simplex.laguna.ui.style.styles.body
import simplex.laguna.ui.style.styles.caption

/**
 * Generic over the view model, so each close-entry screen pairs a subclass of this fragment with
 * its own AbstractMarginOrderCloseEntryViewModel; layoutMarketTypeRow is open for screens that
 * need a different market row.
 */
abstract class AbstractMarginOrderCloseEntryFragment<T: AbstractMarginOrderCloseEntryViewModel>: StockOrderEntryFragment<T>() {
    /**
     * Route that onPreExecute opens when confirmation is not skipped; as a lateinit property it
     * must be assigned before that path runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nextNavigationPath: String

    /**
     * Builds the detailed form top to bottom, and the order of the appendTo calls is the display
     * order; each section sits in its own YogaLayout so that one subscription can show or hide the
     * whole group.
     */
    override fun ViewManager.layoutForm() {
        layoutRepaymentTypeArea(this)

        // The order condition section is hidden while an actual close is shown.
        val orderConditionContainer = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(orderConditionContainer).flattenAllowed = true
        orderConditionContainer.mergeStyle(null)
        orderConditionContainer.layoutOrderConditionType()
        vm.marginActualCloseVisible
            .not()
            .subscribe(orderConditionContainer.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.appendTo(this, orderConditionContainer)

        // The normal-order rows are hidden while the cross-order form is shown, and the sections
        // inside it carry their own actual-close switches.
        val normalOrderContainer = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(normalOrderContainer).flattenAllowed = true
        normalOrderContainer.mergeStyle(null)
        vm.crossOrderVisible
            .not()
            .subscribe(normalOrderContainer.yogaVisibility())
            .addTo(destroyViewDisposables)

        normalOrderContainer.layoutAccountType()

        // The market selector and the fixed market label below it are bound to
        // marginActualCloseVisible in opposite directions, so only one of the two shows at a time.
        val marketTypeContainer = YogaLayout(ViewBuilder.getContext(normalOrderContainer))
        getYogaNode(marketTypeContainer).flattenAllowed = true
        marketTypeContainer.mergeStyle(null)
        layoutMarketTypeRow(marketTypeContainer)
        vm.marginActualCloseVisible
            .not()
            .subscribe(marketTypeContainer.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.appendTo(normalOrderContainer, marketTypeContainer)

        val marketTypeLabelContainer = YogaLayout(ViewBuilder.getContext(normalOrderContainer))
        getYogaNode(marketTypeLabelContainer).flattenAllowed = true
        marketTypeLabelContainer.mergeStyle(null)
        layoutOrderMarketTypeLabel(marketTypeLabelContainer)
        vm.marginActualCloseVisible
            .subscribe(marketTypeLabelContainer.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.appendTo(normalOrderContainer, marketTypeLabelContainer)

        // The quantity row has no visibility binding of its own, so it shows in both normal and
        // actual-close modes whenever normalOrderContainer is visible.
        normalOrderContainer.layoutOrderAmount(getString(R.string.order_quantity))

        // The rows from layoutOrderPriceForm, layoutTriggerPriceForm, layoutCorrectReservePrice
        // and layoutExecConditionType share one container, so an actual close hides all of them
        // together.
        val priceContainer = YogaLayout(ViewBuilder.getContext(normalOrderContainer))
        getYogaNode(priceContainer).flattenAllowed = true
        priceContainer.mergeStyle(null)
        priceContainer.layoutOrderPriceForm(getString(R.string.order_price))
        priceContainer.layoutTriggerPriceForm()
        priceContainer.layoutCorrectReservePrice()
        priceContainer.layoutExecConditionType()
        vm.marginActualCloseVisible
            .not()
            .subscribe(priceContainer.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.appendTo(normalOrderContainer, priceContainer)

        // The expiration selector here and the fixed expiry label that follows it are bound to
        // marginActualCloseVisible in opposite directions, like the market pair above.
        val expirationContainer = YogaLayout(ViewBuilder.getContext(normalOrderContainer))
        getYogaNode(expirationContainer).flattenAllowed = true
        expirationContainer.mergeStyle(null)
        expirationContainer.layoutExpirationType()
        vm.marginActualCloseVisible
            .not()
            .subscribe(expirationContainer.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.appendTo(normalOrderContainer, expirationContainer)

        val actualCloseExpDateContainer = YogaLayout(ViewBuilder.getContext(normalOrderContainer))
        getYogaNode(actualCloseExpDateContainer).flattenAllowed = true
        actualCloseExpDateContainer.mergeStyle(null)
        layoutActualCloseExpDateLabel(actualCloseExpDateContainer)
        vm.marginActualCloseVisible
            .subscribe(actualCloseExpDateContainer.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.appendTo(normalOrderContainer, actualCloseExpDateContainer)

        ViewBuilder.appendTo(this, normalOrderContainer)

        // The cross-order area mirrors normalOrderContainer: it is shown only while
        // crossOrderVisible is true.
        val crossOrderContainer = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(crossOrderContainer).flattenAllowed = true
        crossOrderContainer.mergeStyle(null)
        vm.crossOrderVisible
            .subscribe(crossOrderContainer.yogaVisibility())
            .addTo(destroyViewDisposables)

        // The cross-order form and the unavailable message are bound to isCrossOrderAvailable in
        // opposite directions; the form lists the no-cash first leg before the second leg's rows.
        val crossOrderFormContainer = YogaLayout(ViewBuilder.getContext(crossOrderContainer))
        getYogaNode(crossOrderFormContainer).flattenAllowed = true
        crossOrderFormContainer.mergeStyle(null)
        crossOrderFormContainer.layoutNoCashInfo()
        crossOrderFormContainer.layoutCrossOrderForm()
        vm.isCrossOrderAvailable
            .subscribe(crossOrderFormContainer.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.appendTo(crossOrderContainer, crossOrderFormContainer)

        val crossOrderUnavailableContainer = YogaLayout(ViewBuilder.getContext(crossOrderContainer))
        getYogaNode(crossOrderUnavailableContainer).flattenAllowed = true
        crossOrderUnavailableContainer.mergeStyle(null)
        crossOrderUnavailableContainer.layoutCrossOrderUnavailable()
        vm.isCrossOrderAvailable
            .not()
            .subscribe(crossOrderUnavailableContainer.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.appendTo(crossOrderContainer, crossOrderUnavailableContainer)

        ViewBuilder.appendTo(this, crossOrderContainer)
    }

    /**
     * The simple form is a fixed sequence: trade type, quantity, price, then the footer, with a
     * divider before each of the first three and before the footer.
     */
    override fun ViewManager.layoutFormForSimple() {
        layoutDivider()
        layoutRepaymentTypeAreaForSimple(this)
        layoutDivider()
        layoutOrderAmountForSimple(getString(R.string.order_quantity))
        layoutDivider()
        layoutOrderPriceFormForSimple(getString(R.string.order_price))
        layoutDivider()
        layoutSimpleOrderFooter()
    }

    /**
     * The inherited sequence runs only when confirmation is skipped and a cross order is
     * available. Every other case runs execOrder, which is execOrderSequenceLogic, inside
     * supervisorScope, whose child coroutines fail without cancelling one another.
     */
    override suspend fun execOrderSequence() {
        if (this.vm.skipConfirm.evaluateValue() && this.vm.crossOrderAvailable.evaluateValue()) {
            super.execOrderSequence()
        } else {
            supervisorScope {
                execOrder()
            }
        }
    }

    /**
     * Each view-model subject is written only if it holds no value yet, so a value the view model
     * already has wins over orderViewParam. A missing parameter leaves its subject untouched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 銘柄情報が取得できた段階で値を設定する
        this.vm.orderViewParam.stock?.let { stock ->
            if (this.vm.marketType.optionalValue() == null) {
                // The market is derived from the stock's exchange code.
                this.vm.marketType.onNextOptional(TradeMarketType.fromExchangeCode(stock.exchangeCode))
            }
        }
        // 余力情報が取得できた段階で値を設定する
        this.vm.orderViewParam.buyingTradingPower?.let { iqh64 ->
            if (this.vm.iqh64Response.optionalValue() == null) {
                this.vm.iqh64Response.onNextOptional(iqh64)
            }
        }

        this.vm.orderViewParam.marginBalanceSummary?.let { model ->
            if (this.vm.marginSummarySubject.optionalValue() == null) {
                this.vm.marginSummarySubject.onNextOptional(model)
            }
            // Unlike the seeded values, this flag is pushed whenever a summary is present, even if
            // marginSummarySubject already had one. It is what makes the repayment rule label
            // visible in the simple quantity block.
            this.vm.fromMarginBalanceSummary.onNext(true)
        }

        // 建玉情報が取得できた段階で値を設定する
        this.vm.orderViewParam.marginBalanceDetail?.let { model ->
            if (this.vm.detailParam.optionalValue() == null) {
                this.vm.detailParam.onNextOptional(model)
            }
        }

        this.vm.orderViewParam.refundDisplayType?.let { model ->
            if (this.vm.refundDisplayType.optionalValue() == null) {
                this.vm.refundDisplayType.onNextOptional(model)
            }
        }

        this.vm.orderViewParam.stockBalanceInfo?.let { iqh02 ->
            if (this.vm.iqh02Response.optionalValue() == null) {
                this.vm.iqh02Response.onNextOptional(iqh02)
            }
        }

        this.vm.orderViewParam.marginBalanceRules?.let { iqf38 ->
            if (this.vm.marginBalanceRules.optionalValue() == null) {
                this.vm.marginBalanceRules.onNextOptional(iqf38)
            }
        }
    }

    /**
     * On each resume a watcher is registered and tied to pauseDisposables. combineLatest emits
     * only after all three sources have emitted once, and then again on every change of any of
     * them; the combiner passes the raw argument array through.
     */
    override fun onResume() {
        super.onResume()

        // 取引種別・市場の選択に応じて銘柄情報を再読込する
        Observable.combineLatest(
            listOf(
                this.vm.simpleOrderEnabled,
                this.vm.tradeTypeSelect.selected,
                this.vm.marketType
            )
        ) { it }
            .subscribe { args ->
                val isSimpleOrderMode = args[0] as? Boolean ?: return@subscribe
                // An empty optional, or a value of an unexpected type, ends this emission without
                // a reload.
                val tradeType = (args[1] as? RxOptional<*>)?.value as TradeType? ?: return@subscribe
                val marketType = (args[2] as? RxOptional<*>)?.value as TradeMarketType? ?: return@subscribe
                // The stock is read from selectedStock at emission time rather than being one of
                // the combined sources.
                val stock = this.vm.selectedStock.evaluateValue().value
                // Reloads happen only when a stock is selected and the detailed form, not the
                // simple one, is in use.
                if (stock != null && !isSimpleOrderMode) {
                    // With an actual trade, marketType is the target and the selector's value is
                    // the origin; otherwise the two swap roles. For example, with an actual trade
                    // where marketType is X and the selector holds Y, before is Y and after is X,
                    // so the quote is reloaded for X. If the selector is empty, the emission ends.
                    val marketAfter = if (tradeType.isActualTrade()) {
                        marketType
                    } else {
                        this.vm.marketTypeSelect.selectedValue ?: return@subscribe
                    }
                    val marketBefore = if (tradeType.isActualTrade()) {
                        this.vm.marketTypeSelect.selectedValue ?: return@subscribe
                    } else {
                        marketType
                    }

                    // reloadStockInfoByMarketType does nothing when before and after are equal.
                    this.reloadStockInfoByMarketType(marketBefore, marketAfter, stock)
                }
            }
            .addTo(pauseDisposables)
    }

    override fun onPreExecute() {
        // Every path is gated by isOrderAllowed, and nothing is posted when it is false.
        if (this.isOrderAllowed().not()) return

        // With confirmation skipped, the credential check and then the duplicate-order check must
        // both pass before the order is posted and the completion modal opens directly; if either
        // fails, the method stops there.
        if (this.vm.skipConfirm.evaluateValue()) {
            if (this.checkCredentialValid().not()) return
            if (this.checkNoDuplicatedOrder().not()) return
            this.withPostAndNextFragment("modal/stock_order_complete")
        } else {
            // Otherwise it moves to nextNavigationPath, and the credential and duplicate checks
            // are not run at this step.
            this.withPostAndNextFragment(nextNavigationPath)
        }
    }

    override fun ViewManager.layoutHeaderAccountInfoArea() {
        // Goes through the ViewManager overload declared below, which forwards nominal,
        // orderNominal and unrealizedPL to the package-level header layout.
        layoutMarginOrderCloseAccountInfo(
            vm.nominal,
            vm.orderNominal,
            vm.unrealizedPL
        )
    }

    override fun ViewManager.layoutAccountInfo() {
        // The account info area is the collapsible section built by
        // layoutMarginOrderSellAccountOtherInfo.
        layoutMarginOrderSellAccountOtherInfo(this)
    }

    override fun bindConfirmButtonOnViewCreated(confirmButton: Button) {
        // Keeps the button's enabled state in step with the view model for as long as destroyViewDisposables
        // lives.
        this.vm.isEnabledConfirmButton
            .subscribe(confirmButton::setEnabled)
            .addTo(destroyViewDisposables)
    }

    override fun ViewManager.layoutOrderAmount(title: String) {
        // The row content comes from OrderAmountLayout, which receives this fragment.
        layoutFormRow(title) {
            OrderAmountLayout(this@AbstractMarginOrderCloseEntryFragment).invoke(this)
        }
    }

    fun ViewManager.layoutOrderAmountForCrossOrder2Input() {
        // The second leg's quantity row, whose content is built by CrossOrder2InputLayout.
        layoutFormRow(getString(R.string.stock_order_label_cross_order_quantity)) {
            CrossOrder2InputLayout(this@AbstractMarginOrderCloseEntryFragment).invoke(this)
        }
    }

    override fun ViewManager.layoutOrderAmountForSimple(title: String) {
        // Simple-mode quantity block: a title, a number picker, then the repayment rule caption,
        // all in one container styled by SimpleOrderAmountStyle.
        val container = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(container).flattenAllowed = true
        container.mergeStyle(null)
        container.mergeStyleWith(SimpleOrderAmountStyle)

        container.addLabelXxsText(title, OrderViewStyle.titleLabelStyle)

        // The picker key is a fixed string, so this picker keeps its own view state apart from the
        // other pickers.
        container.layoutNumberPicker(
            vm.orderAmountPicker,
            "simple_order_quantity_order_picker",
            OrderViewStyle.numberPickerTextFieldStyle
        )

        // The rule label uses the caption text style, and SimpleRepaymentTextStyle is merged on
        // top afterwards.
        val ruleLabelStyle = styleOfAll(LabelStyle.base, LabelStyle.textColor, styleOfAll(LabelStyle.caption, null))
        val ruleLabel: TextView = AppCompatTextView(ViewBuilder.getContext(container))
        getYogaNode(ruleLabel).flattenAllowed = true
        ruleLabel.mergeStyle(ruleLabelStyle)
        ruleLabel.isHorizontalScrollBarEnabled = false
        ruleLabel.isVerticalScrollBarEnabled = false
        ruleLabel.mergeStyleWith(SimpleRepaymentTextStyle)

        // When marginBalanceRules has a value the label shows the formatted repayment rules; when it is empty it
        // shows the default. requestLayout is called on each emission so the layout is re-measured
        // after the text changes.
        vm.marginBalanceRules
            .mapOptional { it?.repaymentRuleMessage(ruleLabel.context, vm.orderViewType)?.let(RepaymentRuleFormatter(ruleLabel)::apply) }
            .mapDefault()
            .doOnNext { ruleLabel.requestLayout() }
            .subscribe(ruleLabel.text())
            .addTo(destroyViewDisposables)

        // The label stays hidden unless fromMarginBalanceSummary is true, which onCreate sets when
        // orderViewParam carries a marginBalanceSummary.
        vm.fromMarginBalanceSummary
            .subscribe(ruleLabel.yogaVisibility())
            .addTo(destroyViewDisposables)

        ViewBuilder.appendTo(container, ruleLabel)
        ViewBuilder.appendTo(this, container)
    }

    private fun layoutActualCloseExpDateLabel(manager: ViewManager) {
        // Read-only expiry row shown in place of the expiration selector during an actual close.
        manager.layoutFormRow(
            getString(R.string.stock_order_label_expired),
            titleContainerStyle = OrderViewStyle.titleContainerStyleOneRow
        ) {
            val labelStyle = styleOfAll(LabelStyle.base, LabelStyle.textColor, styleOfAll(LabelStyle.body, null))
            val label: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            getYogaNode(label).flattenAllowed = true
            label.mergeStyle(labelStyle)
            label.isHorizontalScrollBarEnabled = false
            label.isVerticalScrollBarEnabled = false
            label.setGrow()
            // defaultExpDateType is formatted through enumFormat with the segment.stock key, and
            // an empty value becomes the default text through mapDefault.
            vm.defaultExpDateType
                .enumFormat(label.context, "segment.stock")
                .mapDefault()
                .subscribe(label.text())
                .addTo(destroyViewDisposables)
            ViewBuilder.appendTo(this, label)
        }
    }

    private fun layoutMarginOrderSellAccountOtherInfo(manager: ViewManager) {
        // The area is shown only while simple order mode is off. The key accountInfo must match
        // the one given to MarginOrderSellAccountOtherInfoLayout, because its animation is bound
        // under that key.
        manager.layoutAccordionArea(
            "accountInfo",
            R.string.margin_order_close_entry_label_other_account_info,
            vm.simpleOrderEnabled.not()
        ) {
            MarginOrderSellAccountOtherInfoLayout(this@AbstractMarginOrderCloseEntryFragment, "accountInfo").invoke(this)
        }
    }

    /**
     * One row of title, number and unit. The number text follows numberValue until destroyViewDisposables is
     * cleared.
     */
    fun layoutMarginOrderSellAccountOtherInfoCell(manager: ViewManager, labelResId: Int, numberValue: Observable<String>, unitResId: Int) {
        val row = RowContainer(ViewBuilder.getContext(manager))
        getYogaNode(row).flattenAllowed = true
        row.mergeStyle(null)
        row.mergeStyleWith(SellAccountOtherInfoRowStyle)

        val titleStyle = styleOfAll(LabelStyle.base, LabelStyle.textColor, styleOfAll(LabelStyle.caption, null))
        val titleLabel: TextView = AppCompatTextView(ViewBuilder.getContext(row))
        getYogaNode(titleLabel).flattenAllowed = true
        titleLabel.mergeStyle(titleStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.setText(labelResId)
        titleLabel.mergeStyleWith(SellAccountOtherInfoTitleStyle)
        ViewBuilder.appendTo(row, titleLabel)

        // The number uses the caption style with LabelStyle.numeric merged in.
        // SellAccountOtherInfoNumberStyle then makes it grow to fill the row and align to the end,
        // which leaves the unit label added after it at the row's end.
        val numberStyle = styleOfAll(LabelStyle.base, LabelStyle.textColor, styleOfAll(LabelStyle.caption, LabelStyle.numeric.merge(null)))
        val numberLabel: TextView = AppCompatTextView(ViewBuilder.getContext(row))
        getYogaNode(numberLabel).flattenAllowed = true
        numberLabel.mergeStyle(numberStyle)
        numberLabel.isHorizontalScrollBarEnabled = false
        numberLabel.isVerticalScrollBarEnabled = false
        numberLabel.mergeStyleWith(SellAccountOtherInfoNumberStyle)
        // The number text follows numberValue until destroyViewDisposables is cleared.
        numberValue
            .subscribe(numberLabel.text())
            .addTo(destroyViewDisposables)
        ViewBuilder.appendTo(row, numberLabel)

        row.addUnitLabel(unitResId)
        ViewBuilder.appendTo(manager, row)
    }

    /**
     * Read-only market row shown in place of the market selector during an actual close; its text
     * follows defaultMarketTypeLabel.
     */
    private fun layoutOrderMarketTypeLabel(manager: ViewManager) {
        manager.layoutFormRow(
            getString(R.string.stock_order_label_order_market_type),
            titleContainerStyle = OrderViewStyle.titleContainerStyleOneRow
        ) {
            val labelStyle = styleOfAll(LabelStyle.base, LabelStyle.textColor, styleOfAll(LabelStyle.body, null))
            val label: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            getYogaNode(label).flattenAllowed = true
            label.mergeStyle(labelStyle)
            label.isHorizontalScrollBarEnabled = false
            label.isVerticalScrollBarEnabled = false
            label.setGrow()
            vm.defaultMarketTypeLabel
                .subscribe(label.text())
                .addTo(destroyViewDisposables)
            ViewBuilder.appendTo(this, label)
        }
    }

    private fun layoutRepaymentTypeArea(manager: ViewManager) {
        val row = RowContainer(ViewBuilder.getContext(manager))
        getYogaNode(row).flattenAllowed = true
        row.mergeStyle(null)
        // Leaves an 8dp gap below the repayment type row.
        row.applyMarginBottom(DimensionUtils.dip(row.context, 8))
        // The row's children are rebuilt from tradeTypeSelect.itemList whenever the list emits.
        // The binding is released with destroyViewDisposables.
        row.bindDynamicLayout(this.vm.tradeTypeSelect.itemList) { list, disposable ->
            RepaymentTypeAreaRowLambda(row, this@AbstractMarginOrderCloseEntryFragment).invoke(this, list, disposable)
        }.addTo(destroyViewDisposables)
        ViewBuilder.appendTo(manager, row)
    }

    private fun layoutRepaymentTypeAreaForSimple(manager: ViewManager) {
        // Simple mode shows tradeTypeSelect as a titled single select, with nothing extra applied,
        // instead of the dynamic row built by RepaymentTypeAreaRowLambda.
        manager.layoutFormRow(
            getString(R.string.margin_order_close_entry_label_margin_trade_type),
            titleContainerStyle = OrderViewStyle.titleContainerStyleOneRow
        ) {
            layoutSingleSelect(vm.tradeTypeSelect) { }
        }
    }

    // ---- Rows and helpers the close-entry layouts call ----

    /** Order condition (normal, trigger, cross) of a close order. */
    fun ViewManager.layoutOrderConditionType() = layoutOrderTypeArea()

    /**
     * The first leg of a cross order, which moves no cash: the close itself, shown with its trade
     * type.
     */
    fun ViewManager.layoutNoCashInfo() {
        // Shows the first leg's trade type from crossOrder1TradeType through enumFormat, with the
        // default text while the value is empty.
        layoutFormRow(getString(R.string.stock_order_label_cross_order1), titleContainerStyle = OrderViewStyle.titleContainerStyleOneRow) {
            val label: TextView = AppCompatTextView(ViewBuilder.getContext(this))
            getYogaNode(label).flattenAllowed = true
            label.mergeStyle(styleOfAll(LabelStyle.base, LabelStyle.textColor, styleOfAll(LabelStyle.body, null)))
            label.setGrow()
            vm.crossOrder1TradeType
                .enumFormat(label.context)
                .mapDefault()
                .subscribe(label.text())
                .addTo(destroyViewDisposables)
            ViewBuilder.appendTo(this, label)
        }
    }

    /** The second leg of a cross order: its fixed market and condition, then its quantity. */
    fun ViewManager.layoutCrossOrderForm() {
        // The option row comes first, then the quantity of the second leg.
        layoutOptionRow()
        layoutOrderAmountForCrossOrder2Input()
    }

    /** The last rows of the simple form: execution condition and expiry. */
    fun ViewManager.layoutSimpleOrderFooter() = layoutConditionAreaForSimple()

    /** Confirms or places the order and moves on (the sequence without the deposit check). */
    suspend fun execOrder() = execOrderSequenceLogic()

    /** The order sequence of this screen (see [execOrderSequence]). */
    suspend fun runOrderSequence() = execOrderSequence()

    /**
     * Loads the stock's quote again when the order's market changes from [marketBefore] to
     * [marketAfter]; the same market leaves it as it is.
     */
    fun reloadStockInfoByMarketType(marketBefore: TradeMarketType, marketAfter: TradeMarketType, stock: Stock) {
        if (marketBefore == marketAfter) return
        // marketType is updated before the fetch starts, so the fetch runs with the new market
        // already set. This emission also reaches the onResume watcher; for a non-actual trade,
        // before and after are then both the new market, so nothing more is reloaded.
        vm.marketType.onNextOptional(marketAfter)
        // The loading indicator is keyed reloadStockInfo.
        withLoading(key = "reloadStockInfo") { vm.fetch() }
    }

    /**
     * Header of the close forms: the position's nominal, the nominal already ordered and the
     * unrealized profit or loss.
     */
    fun ViewManager.layoutMarginOrderCloseAccountInfo(
        nominal: Observable<RxOptional<BigDecimal>>,
        orderNominal: Observable<RxOptional<BigDecimal>>,
        unrealizedPL: Observable<RxOptional<BigDecimal>>
    ) = layoutMarginOrderCloseAccountInfo(this, nominal, orderNominal, unrealizedPL)

    /** A number picker for [model]; [key] names it so it keeps its own view state. */
    fun ViewManager.layoutNumberPicker(model: DecimalEntryModel, key: String, rule: StyleRule?) =
        layoutPricePicker(this, model, key, booleanSubject(true), rule)

    /** The same as [layoutNumberPicker]. */
    fun ViewManager.layoutPicker(model: DecimalEntryModel, key: String, rule: StyleRule?) =
        layoutNumberPicker(model, key, rule)

    /** A segment of [model]'s items, or its only item as text. */
    fun ViewManager.layoutSingleSelect(model: SingleSelectViewModel<*>, init: View.() -> Unit): YogaLayout =
        layoutWithSingleSelectItem(model) {
            // The cast is needed because SegmentUI takes SingleSelectViewModel<Any?>. The item
            // type is erased at runtime, so the cast itself checks nothing.
            @Suppress("UNCHECKED_CAST")
            val segment = SegmentPresenter(ViewBuilder.getContext(this), SegmentUI(model as SingleSelectViewModel<Any?>))
            getYogaNode(segment).flattenAllowed = true
            segment.mergeStyle(null)
            // init runs on the segment before it is attached.
            segment.init()
            ViewBuilder.appendTo(this, segment)
            // The segment is returned as the builder's result, and layoutSingleSelect returns the
            // YogaLayout from layoutWithSingleSelectItem.
            segment
        }

    /** A selector of [model] built by [builder], or the only item as text. */
    fun layoutSegmentArea(manager: ViewManager, model: SingleSelectViewModel<*>, builder: (ViewManager) -> View) =
        manager.layoutWithSingleSelectItem(model) { builder(this) }

    /** The same as [layoutSegmentArea]. */
    fun layoutSelectField(manager: ViewManager, model: SingleSelectViewModel<*>, builder: (ViewManager) -> View) =
        layoutSegmentArea(manager, model, builder)

    /** A form row titled [title] whose content [rowItem] builds. */
    fun layoutFormRow(manager: ViewManager, title: String, styleStrategy: StyleRule? = null, rowItem: (YogaLayout) -> Unit): YogaLayout =
        manager.layoutFormRow(title, titleContainerStyle = styleStrategy) { rowItem(this) }

    /** The market row of the detail form; the day-trade screen replaces it. */
    open fun layoutMarketTypeRow(manager: ViewManager) {
        // The default is the shared market selector from layoutOrderMarketType.
        manager.layoutOrderMarketType()
    }

    /**
     * A tab-like button titled [title]: underlined in the primary colour while [selected] holds
     * true; a tap runs [onTap].
     */
    fun layoutButtonLikeTabPager(
        manager: ViewManager,
        title: Observable<String>,
        selected: Observable<Boolean>,
        viewDisposable: CompositeDisposable,
        onTap: (AbstractMarginOrderCloseEntryFragment<*>) -> Unit
    ): View {
        // The touchable frame grows to share the row width with its sibling tab buttons; the label
        // inside carries the text and the selection style.
        val touchable = MaskedFrameLayout(ViewBuilder.getContext(manager))
        getYogaNode(touchable).flattenAllowed = true
        touchable.mergeStyle(null)
        touchable.setGrow()
        val label: TextView = AppCompatTextView(ViewBuilder.getContext(touchable))
        getYogaNode(label).flattenAllowed = true
        label.mergeStyle(styleOfAll(LabelStyle.base, LabelStyle.textColor, styleOfAll(LabelStyle.body, null)))
        label.mergeStyleWith(TabButtonLabelStyle(label))
        // Both subscriptions go into the caller's viewDisposable rather than
        // destroyViewDisposables, so the caller decides when they end.
        title.subscribe(label.text()).addTo(viewDisposable)
        // Each selected value is mapped by TabButtonStyleMapper to a style that is merged onto the
        // label, so the look changes on every emission.
        selected.map(TabButtonStyleMapper(label)).subscribe { label.mergeStyle(it) }.addTo(viewDisposable)
        ViewBuilder.appendTo(touchable, label)
        // The click listener receives title, viewDisposable and selected, and its callback hands
        // this fragment to onTap.
        val click = TabButtonClickListener(title, viewDisposable, selected) { onTap(this) }
        // Taps are routed through exclusiveOnClick, which calls the listener with the touchable.
        touchable.exclusiveOnClick { click(touchable) }
        ViewBuilder.appendTo(manager, touchable)
        return touchable
    }

    /**
     * A collapsible area: a title row with the open/close button of [key], then the content that
     * [body] builds; the whole area shows while [visible] holds true.
     */
    fun ViewManager.layoutAccordionArea(key: String, @StringRes titleRes: Int, visible: Observable<Boolean>, body: YogaLayout.() -> Unit): YogaLayout =
        layoutAccordionArea(this, key, titleRes, visible, body)

    /** [layoutMarginOrderSellAccountOtherInfoCell] for a number that may be missing (shown as the default text). */
    @JvmName("layoutMarginOrderSellAccountOtherInfoCellOptional")
    fun layoutMarginOrderSellAccountOtherInfoCell(manager: ViewManager, labelResId: Int, numberValue: Observable<RxOptional<String>>, unitResId: Int) =
        layoutMarginOrderSellAccountOtherInfoCell(manager, labelResId, numberValue.mapDefault(), unitResId)
}

/**
 * Wraps a repayment rules string in the margin_order_close_entry_format_repayment_rules format
 * using the view's context; used by the simple quantity block's rule label.
 */
internal class RepaymentRuleFormatter(private val view: TextView) : Function<String, String> {
    override fun apply(it: String): String =
        view.context.getString(R.string.margin_order_close_entry_format_repayment_rules, it)
}

/**
 * Identity function over an argument array: it returns the same array instance it receives.
 */
internal object ArrayIdentity : Function<Array<Any?>, Array<Any?>> {
    override fun apply(it: Array<Any?>): Array<Any?> = it
}
