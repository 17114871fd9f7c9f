/*
 * Builds the entry screen for a new margin order on top of StockOrderEntryFragment: it creates the
 * view model from router arguments, lays out the form, account-info areas and a collapsible
 * breakdown of buy and sell totals, and chooses where to navigate on submit. createVm reads the
 * router param and options, fixes the buy or sell view type and stores the next path. onCreate
 * seeds the view model's power and margin-summary subjects from that param. The layout methods
 * bind view-model observables to views, and their subscriptions go into destroyViewDisposables.
 * onPreExecute reads nextNavigationPath, which only createVm sets.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry

import androidx.annotation.StringRes
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.layoutAccordionArea
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.layoutMarginOrderAccountInfo
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.layoutMarginSummary
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.addAccordionAnimation
import jp.ne.alravel.varadero.view.components.lgFormGroup
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderRouteOptions
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelDivider
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.views.addLabelXsText
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI

class MarginOrderNewEntryFragment :
    StockOrderEntryFragment<MarginOrderNewEntryViewModel>() {

    override fun createVm(kodein: Kodein): MarginOrderNewEntryViewModel {
        // The safe cast turns a missing argument or one of another type into null, so both cases
        // end in the Error below.
        val param = arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        val option = arguments?.getSerializable("lgRouterOptions") as? OrderRouteOptions
        // Either argument missing stops view model creation outright; no fallback screen is built.
        if (param == null || option == null) throw Error("MarginOrderNewEntryFragment.initializeViewModel No Response Error.")
        // This is the only assignment of the lateinit nextNavigationPath, so onPreExecute fails if
        // it runs before this method.
        nextNavigationPath = option.nextPath
        // Only BUY maps to MARGIN_NEW_BUY; every other buySellType value falls to MARGIN_NEW_SELL,
        // which later decides whether the margin summary is shown.
        val orderViewType = when (param.buySellType) {
            BuySellType.BUY -> OrderViewType.MARGIN_NEW_BUY
            else -> OrderViewType.MARGIN_NEW_SELL
        }
        return MarginOrderNewEntryViewModel(requireContext(), kodein, orderViewType)
    }

    fun ViewManager.layoutMarginOrderBuyAccountOtherInfo(isVisible: Observable<Boolean>) {
        // The same key names the accordion for both the title button and the expand animation, so
        // the two must stay equal for the button to open this body.
        val accordionKey = "accountInfo"
        layoutAccordionAreaButton(
            accordionKey,
            R.string.margin_order_new_entry_label_other_account_info,
            isVisible
        ) {
            lgFormGroup {
                // The animation expands the group to 180dp, sized for the three 60dp cells below;
                // its disposable is released with the view.
                addAccordionAnimation(vm.accordion, accordionKey, context.dip(180)).addTo(
                    destroyViewDisposables
                )
                // Each cell pairs one quantity category with its buy and sell totals. The three
                // calls stack in this order inside the accordion.
                layoutMarginOrderBuyAccountOtherInfoCell(
                    labelRes = R.string.margin_order_new_entry_label_specific_quantity,
                    buyTotal = vm.specificBuyTotal,
                    sellTotal = vm.specificSellTotal
                )
                layoutMarginOrderBuyAccountOtherInfoCell(
                    labelRes = R.string.margin_order_new_entry_label_general_unlimited_quantity,
                    buyTotal = vm.generalUnlimitedBuyTotal,
                    sellTotal = vm.generalUnlimitedSellTotal
                )
                layoutMarginOrderBuyAccountOtherInfoCell(
                    labelRes = R.string.margin_order_new_entry_label_general_short_quantity,
                    buyTotal = vm.generalShortBuyTotal,
                    sellTotal = vm.generalShortSellTotal
                )
            }
        }
    }

    /**
     * Builds one 60dp row with a label column, the buy column, a 26dp spacer and the sell column.
     * Each total view is subscribed to its observable and disposed with destroyViewDisposables.
     */
    fun ViewManager.layoutMarginOrderBuyAccountOtherInfoCell(
        labelRes: Int,
        buyTotal: Observable<RxOptional<BigDecimal>>,
        sellTotal: Observable<RxOptional<BigDecimal>>

    ) {
        // The cell is built fully detached and only attached to the receiver at the end, after all
        // its children are added.
        val cell = RowContainer(ViewBuilder.getContext(this))
        cell.getYogaNode().flattenAllowed = true
        cell.applyStyle(null)
        cell.mergeStyle {
            setPaddingHorizontal(it.dip(FormComponentStyle.innerSpacing))
            setAlignItems(YogaAlign.CENTER)
            val border = BorderStyle.builder(it)
            border.thinWidth()
            border.bottomEdge()
            // The bottom border is inset by the same inner spacing as the horizontal padding, so
            // the separator starts where the label text starts.
            border.leftInset(it.dip(FormComponentStyle.innerSpacing))
            setBorder(border.build())
            setHeight(it.dip(60))
            setBackgroundColorAttr(R.attr.lg_color_background_accordion)
        }

        val labelColumn = ColumnView(ViewBuilder.getContext(cell))
        labelColumn.getYogaNode().flattenAllowed = true
        labelColumn.applyStyle(null)
        labelColumn.mergeStyle {
            setJustifyContent(YogaJustify.CENTER)
        }
        // The label is resolved with getString here, unlike the buy and sell labels, which are
        // added by resource id.
        labelColumn.addLabelXsText(getString(labelRes))
        ViewBuilder.addView(cell, labelColumn)

        // Buy side: label, formatted total and unit
        val buyColumn = ColumnView(ViewBuilder.getContext(cell))
        buyColumn.getYogaNode().flattenAllowed = true
        buyColumn.applyStyle(null)
        buyColumn.mergeStyle {
            setJustifyContent(YogaJustify.CENTER)
        }
        val buyRow = RowContainer(ViewBuilder.getContext(buyColumn))
        buyRow.getYogaNode().flattenAllowed = true
        buyRow.applyStyle(null)
        buyRow.mergeStyle {
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
        }
        val buyLabelContainer = YogaLayout(ViewBuilder.getContext(buyRow))
        buyLabelContainer.getYogaNode().flattenAllowed = true
        buyLabelContainer.applyStyle(null)
        buyLabelContainer.mergeStyle {
            setJustifyContent(YogaJustify.CENTER)
        }
        buyLabelContainer.addLabelRes(R.string.margin_order_new_entry_label_refund_type_buy)
        ViewBuilder.addView(buyRow, buyLabelContainer)
        // The total's style is composed from size5 and the number font, then layered over the base
        // style and default color.
        val buySizeRule = LabelStyle.size5.of(null)
        val buyFontRule = styleOfAll(LabelStyle.numberFont, buySizeRule)
        val buyTotalRule = styleOfAll(LabelStyle.baseStyle, LabelStyle.defaultColor, buyFontRule)
        val buyTotalView = AppCompatTextView(ViewBuilder.getContext(buyRow))
        buyTotalView.getYogaNode().flattenAllowed = true
        buyTotalView.applyStyle(buyTotalRule)
        buyTotalView.isHorizontalScrollBarEnabled = false
        buyTotalView.isVerticalScrollBarEnabled = false
        // Auto-resize is enabled so a long formatted total shrinks rather than being cut off in
        // the fixed-width row.
        buyTotalView.setAutoResizeEnable(true)
        buyTotalView.mergeStyle {
            // Flex grow makes the total take the space between the side label and the unit, and
            // END gravity keeps the number against the unit.
            setFlexGrow(1.0f)
            setGravity(Gravity.END)
            setTypeface(Typeface.DEFAULT_BOLD)
        }
        // amountFormat converts the optional BigDecimal stream to display text; the binding writes
        // each emission into the view until the view is destroyed.
        buyTotal.amountFormat().subscribe(buyTotalView.text()).addTo(destroyViewDisposables)
        ViewBuilder.addView(buyRow, buyTotalView)
        buyRow.addLabelRes(R.string.unit_stock)
        ViewBuilder.addView(buyColumn, buyRow)
        ViewBuilder.addView(cell, buyColumn)

        val spacer = YogaLayout(ViewBuilder.getContext(cell))
        spacer.getYogaNode().flattenAllowed = true
        spacer.applyStyle(null)
        // The fixed 26dp spacer is what separates the buy and sell columns; the columns themselves
        // have no margins.
        spacer.applyWidth(spacer.context.dip(26))
        ViewBuilder.addView(cell, spacer)

        // Sell side: label, formatted total and unit
        val sellColumn = ColumnView(ViewBuilder.getContext(cell))
        sellColumn.getYogaNode().flattenAllowed = true
        sellColumn.applyStyle(null)
        sellColumn.mergeStyle {
            setJustifyContent(YogaJustify.CENTER)
        }
        val sellRow = RowContainer(ViewBuilder.getContext(sellColumn))
        sellRow.getYogaNode().flattenAllowed = true
        sellRow.applyStyle(null)
        sellRow.mergeStyle {
            setJustifyContent(YogaJustify.SPACE_BETWEEN)
        }
        val sellLabelContainer = YogaLayout(ViewBuilder.getContext(sellRow))
        sellLabelContainer.getYogaNode().flattenAllowed = true
        sellLabelContainer.applyStyle(null)
        sellLabelContainer.mergeStyle {
            setJustifyContent(YogaJustify.CENTER)
        }
        sellLabelContainer.addLabelRes(R.string.margin_order_new_entry_label_refund_type_sell)
        ViewBuilder.addView(sellRow, sellLabelContainer)
        val sellSizeRule = LabelStyle.size5.of(null)
        val sellFontRule = styleOfAll(LabelStyle.numberFont, sellSizeRule)
        val sellTotalRule = styleOfAll(LabelStyle.baseStyle, LabelStyle.defaultColor, sellFontRule)
        val sellTotalView = AppCompatTextView(ViewBuilder.getContext(sellRow))
        sellTotalView.getYogaNode().flattenAllowed = true
        sellTotalView.applyStyle(sellTotalRule)
        sellTotalView.isHorizontalScrollBarEnabled = false
        sellTotalView.isVerticalScrollBarEnabled = false
        sellTotalView.setAutoResizeEnable(true)
        sellTotalView.mergeStyle {
            setFlexGrow(1.0f)
            setGravity(Gravity.END)
            setTypeface(Typeface.DEFAULT_BOLD)
        }
        sellTotal.amountFormat().subscribe(sellTotalView.text()).addTo(destroyViewDisposables)
        ViewBuilder.addView(sellRow, sellTotalView)
        sellRow.addLabelRes(R.string.unit_stock)
        ViewBuilder.addView(sellColumn, sellRow)
        ViewBuilder.addView(cell, sellColumn)

        // Attaching last means the receiver gets a fully built cell in one addView call.
        ViewBuilder.addView(this, cell)
    }

    /**
     * The single-select segment is backed by refundDisplayTypeSelect, so the choice made here is
     * stored in the view model, not in the view.
     */
    fun ViewManager.layoutMarginTradeType() {
        val labelText =
            getString(R.string.margin_order_new_entry_label_margin_trade_type)
        layoutFormRow(
            labelText,
            titleStyle = OrderViewStyle.titleContainerStyleOneRow
        ) {
            layoutWithSingleSelectItem(vm.refundDisplayTypeSelect) {
                val model = vm.refundDisplayTypeSelect
                val segment = SegmentPresenter(ViewBuilder.getContext(this), SegmentUI(model))
                segment.getYogaNode().flattenAllowed = true
                segment.applyStyle(null)
                ViewBuilder.addView(this, segment)
                // The lambda must return the segment it added; layoutWithSingleSelectItem receives
                // it as the lambda's result.
                segment
            }
        }
    }

    /**
     * The simple-mode variant builds the same row with the same model as layoutMarginTradeType, so
     * a choice in either layout updates the same view-model state.
     */
    fun ViewManager.layoutMarginTradeTypeForSimple() {
        val labelText = getString(R.string.margin_order_new_entry_label_margin_trade_type)
        layoutFormRow(
            labelText,
            titleStyle = OrderViewStyle.titleContainerStyleOneRow
        ) {
            layoutWithSingleSelectItem(vm.refundDisplayTypeSelect) {
                val model = vm.refundDisplayTypeSelect
                val segment = SegmentPresenter(
                    ViewBuilder.getContext(this),
                    SegmentUI(
                        model
                    )
                )
                segment.getYogaNode().flattenAllowed = true
                segment.applyStyle(null)
                ViewBuilder.addView(this, segment)
                segment
            }
        }
    }

    override fun ViewManager.layoutAccountInfo() {
        // The breakdown accordion is shown only while simple order mode is off; not() inverts the
        // stream, so it hides and shows live as the mode changes.
        layoutMarginOrderBuyAccountOtherInfo(not(vm.simpleOrderEnabled))
        // The sell check runs once at layout time, because orderViewType is fixed in createVm.
        if (vm.orderViewType == OrderViewType.MARGIN_NEW_SELL) {
            layoutMarginSummary(
                vm.tradeStockSubject,
                vm.shortMarginEnabled
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeding only when the subject holds no value keeps an existing value instead of
        // replacing it with the one passed in the param.
        vm.orderViewParam.buyingTradingPower?.also {
            if (vm.powerInfoSubject.optionalValue == null) vm.powerInfoSubject.onNextOptional(
                it
            )
        }
        // The same keep-if-present rule applies to the margin summary that layoutMarginSummary
        // reads for sell orders.
        vm.orderViewParam.marginBalanceSummary?.also {
            if (vm.marginSummarySubject.optionalValue == null) vm.marginSummarySubject.onNextOptional(
                it
            )
        }
    }

    override fun ViewManager.layoutHeaderAccountInfoArea() {
        // The header reads powerInfoSubject, which onCreate may have seeded from the route param.
        layoutMarginOrderAccountInfo(vm.powerInfoSubject)
    }

    /**
     * The call order here is the vertical order of the rows on screen; the divider separates the
     * payment reserve area from the order conditions.
     */
    override fun ViewManager.layoutForm() {
        layoutOrderConditionType()
        layoutAccountType()
        layoutOrderMarketType()
        layoutMarginTradeType()
        layoutOrderAmount(getString(R.string.order_quantity))
        layoutOrderPriceForm(getString(R.string.order_price))
        layoutTriggerPriceForm()
        layoutCorrectReservePrice()
        layoutExecConditionType()
        layoutExpirationType()
        addLabelDivider(style = OrderViewStyle.dividerStyle)
        layoutPaymentReserveInputArea()
    }

    /**
     * Simple mode shows fewer rows, with a layoutSpace between each and before the first.
     */
    override fun ViewManager.layoutFormForSimple() {
        layoutSpace()
        layoutMarginTradeTypeForSimple()
        layoutSpace()
        layoutOrderAmountForSimple(getString(R.string.order_quantity))
        layoutSpace()
        layoutOrderPriceFormForSimple(getString(R.string.order_price))
        layoutSpace()
        layoutConditionAreaForSimple()
    }

    /**
     * The checks short-circuit in order: an order that is not allowed stops at once, and the
     * credential and duplicate checks run only for direct orders.
     */
    override fun onPreExecute() {
        if (!isOrderAllowed()) return
        // someValue() reads the current value of applicationPropertySubject as the direct-order
        // flag.
        val isDirectOrder = vm.applicationPropertySubject.someValue()
        if (isDirectOrder && !checkCredentialValid()) return
        if (isDirectOrder && !checkNoDuplicatedOrder()) return
        // A direct order goes straight to the completion modal; otherwise the path taken from the
        // route options in createVm is used, e.g. for a confirmation step.
        val nextActionNavigationPath = if (isDirectOrder)
            "modal/stock_order_complete" else nextNavigationPath

        onNextFragment(nextActionNavigationPath)
    }

    /**
     * Read by onPreExecute; it stays unset until createVm runs, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nextNavigationPath: String

    // ---- Rows the layouts above call under these names ----

    /** A collapsible area titled [titleRes] (see [layoutAccordionArea]). */
    fun ViewManager.layoutAccordionAreaButton(key: String, @StringRes titleRes: Int, visible: Observable<Boolean>, body: YogaLayout.() -> Unit) =
        layoutAccordionArea(this, key, titleRes, visible, body)

    /** The stock's margin conditions for a new sell (see [layoutMarginSummary]). */
    fun ViewManager.layoutMarginSummary(tradeStock: Observable<RxOptional<TradeStock>>, visible: Observable<Boolean>) =
        layoutMarginSummary(this, tradeStock, visible)

    /** The buying power header (see [layoutMarginOrderAccountInfo]). */
    fun ViewManager.layoutMarginOrderAccountInfo(tradingPower: Observable<RxOptional<IQH64Response>>) =
        layoutMarginOrderAccountInfo(this, tradingPower)

    /** Order condition (normal, trigger, cross) of a new margin order. */
    fun ViewManager.layoutOrderConditionType() = layoutOrderTypeArea()
}
