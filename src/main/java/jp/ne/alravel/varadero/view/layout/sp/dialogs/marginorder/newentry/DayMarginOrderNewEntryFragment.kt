/*
 * Builds the day-margin new-position order entry screen, for either buying or selling. createVm
 * reads the router arguments, picks the buy or sell view type and stores the next navigation path.
 * onCreate then copies values carried in the route param into empty view-model subjects. The
 * layout overrides build the header, the account-info accordions and the form rows, all bound to
 * view-model observables whose subscriptions go to destroyViewDisposables. onPreExecute runs the
 * order checks in sequence and navigates to one of two destinations.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.newentry

import androidx.annotation.StringRes
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.layoutAccordionArea
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.layoutMarginOrderAccountInfo
import simplex.laguna.ui.containers.YogaLayout
import androidx.appcompat.widget.SwitchCompat
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.util.ViewBuilder
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.DayMarginOrderSellAccountOtherInfoLayout
import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.SwitchStyle
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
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
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.addDividerRow
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.views.addLabelText
import simplex.laguna.ui.views.lgColumn
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgTextView
import simplex.laguna.ui.views.lgYogaLayout
import simplex.laguna.ui.views.select.lgSegment
import java.math.BigDecimal
import simplex.laguna.ui.style.extend

/**
 * 信用建玉注文画面
 */
class DayMarginOrderNewEntryFragment : StockOrderEntryFragment<DayMarginOrderNewEntryViewModel>() {

    /**
     * Assigned only in createVm from the route options, and read by onPreExecute when there is no
     * application value; as a lateinit it throws UninitializedPropertyAccessException if read
     * before createVm has run.
     */
    lateinit var nextNavigationPath: String

    override fun ViewManager.layoutHeaderAccountInfoArea() {
        // The header reads powerInfoSubject, which onCreate may pre-fill from the route param.
        layoutTradingPowerInfo(vm.powerInfoSubject)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The param value is pushed only when the subject is still empty, so a value already
        // emitted is kept; a null param field leaves the subject untouched.
        vm.orderViewParam.buyingTradingPower?.let { result ->
            if (vm.powerInfoSubject.evaluateValue() == null) {
                vm.powerInfoSubject.onNextOptional(result)
            }
        }
        // Same rule as the trading-power seed: an existing margin summary is never replaced.
        vm.orderViewParam.marginBalanceSummary?.let { result ->
            if (vm.marginSummarySubject.evaluateValue() == null) {
                vm.marginSummarySubject.onNextOptional(result)
            }
        }
    }

    override fun createVm(kodein: Kodein): DayMarginOrderNewEntryViewModel {
        // Both values are read by fixed bundle keys and cast with as?, so a missing bundle, a
        // missing key or a value of the wrong type each yields null.
        val param = arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        val options = arguments?.getSerializable("lgRouterOptions") as? OrderRouteOptions

        // Either value missing aborts with an Error rather than an Exception, so handlers that
        // catch only Exception will not stop it.
        if (param == null || options == null) {
            throw Error("MarginOrderNewEntryFragment.initializeViewModel No Response Error.")
        }

        nextNavigationPath = options.nextPath
        // Only BUY maps to the buy view type; every other BuySellType value falls to
        // DAY_MARGIN_NEW_SELL.
        val orderViewType = when (param.buySellType) {
            BuySellType.BUY -> OrderViewType.DAY_MARGIN_NEW_BUY
            else -> OrderViewType.DAY_MARGIN_NEW_SELL
        }
        return DayMarginOrderNewEntryViewModel(requireContext(), kodein, orderViewType)
    }

    override fun ViewManager.layoutAccountInfo() {
        // The accordion's visibility input is the negation of simpleOrderEnabled, so it tracks the
        // opposite of simple-order mode.
        layoutDayMarginOrderBuyAccountOtherInfo(vm.simpleOrderEnabled.not())
        // orderViewType is fixed when the view model is created, so the sell-info block is either
        // always present or always absent for this screen.
        if (vm.orderViewType == OrderViewType.DAY_MARGIN_NEW_SELL) {
            layoutSellInfo(vm.sellInfoTitle, vm.sellInfoValue)
        }
    }

    /**
     * The call order sets the top-to-bottom order of the rows; the divider separates the
     * reservation input rows from the rest of the form.
     */
    override fun ViewManager.layoutForm() {
        layoutOrderTypeArea()
        layoutAccountType()
        layoutDayOrderMarketType()
        layoutOrderAmount(getString(R.string.order_quantity))
        layoutOrderPriceForm(getString(R.string.order_price))
        layoutTriggerPriceForm()
        layoutCorrectReservePrice()
        layoutPaymentReserveArea()
        layoutExpirationType()
        addDividerRow(separatorStyle = OrderViewStyle.separatorStyle)
        layoutPaymentReserveInputArea()
    }

    override fun ViewManager.layoutFormForSimple() {
        // The simple form uses only quantity, price and conditions, with a spacer before each.
        layoutSpace()
        layoutOrderAmountForSimple(getString(R.string.order_quantity))
        layoutSpace()
        layoutOrderPriceFormForSimple(getString(R.string.order_price))
        layoutSpace()
        layoutConditionAreaForSimple()
    }

    fun ViewManager.layoutDayOrderMarketType() {
        layoutFormRow(
            getString(R.string.stock_order_label_order_market_type),
            titleContainerStyle = OrderViewStyle.titleContainerStyleOneRow
        ) {
            // The segment and its wrapper both take vm.marketTypeSelect, so the selection lives in
            // the view model.
            layoutWithSingleSelectItem(vm.marketTypeSelect) {
                lgSegment(vm.marketTypeSelect)
            }
        }
    }

    /**
     * Each check that fails returns without posting or navigating; the checks run in the order
     * written.
     */
    override fun onPreExecute() {
        // 注文チェック
        if (!isOrderAllowed()) {
            return
        }

        // The same flag gates both extra checks and the destination, so when it is false the order
        // goes straight to nextNavigationPath with no credential or duplicate check.
        val hasApplication = vm.applicationPropertySubject.someValue()
        if (hasApplication && !checkCredentialValid()) {
            return
        }

        // Reached only after the credential check passes, so a duplicate check never runs on
        // invalid credentials.
        if (hasApplication && !checkNoDuplicatedOrder()) {
            return
        }

        // 条件を満たす場合は注文完了画面、それ以外は起動時に受け取った遷移先へ進む
        val nextPath = when (hasApplication) {
            true -> "modal/stock_order_complete"
            else -> nextNavigationPath
        }
        // Both branches post and then move on; only the destination differs.
        withPostAndNextFragment(nextPath)
    }

    private fun ViewManager.layoutDayMarginOrderBuyAccountOtherInfo(accordionInitial: Observable<Boolean>) {
        // The same key is given to the accordion area and to addAccordionAnimation, which links
        // vm.accordion's state for this block to its animated height.
        val accordionKey = "accountInfo"
        layoutAccordionAreaButton(
            accordionKey,
            R.string.day_margin_order_new_entry_label_other_account_info,
            accordionInitial
        ) {
            lgFormGroup {
                // The account is read once, when the block is built; it is not subscribed, so
                // later emissions on accountSubject do not change the row count.
                val account = vm.accountSubject.optionalValue().value
                val isCorporation = account?.isCorporation == true
                // 法人ではなく信用特定口座を開設済みの場合のみ 2 行表示する
                val unit = if (isCorporation || account?.isMarginSpecificAccountOpened != true) 1 else 2

                // The animated height is the row count times the 60dp row height set in the cell,
                // e.g. 2 rows give 120dp; changing one value without the other makes the height
                // mismatch.
                addAccordionAnimation(vm.accordion, accordionKey, context.dip(unit * 60))
                    .addTo(destroyViewDisposables)

                // Corporations get a single row with no bottom border, since it is the only row.
                if (isCorporation) {
                    layoutMarginOrderBuyAccountOtherInfoCell(
                        R.string.day_margin_order_new_entry_label_corporation_quantity,
                        vm.corporationBuyTotal, vm.corporationSellTotal, false
                    )
                } else {
                    // The specific row keeps its default bottom border because the general row
                    // always follows it; the general row is always last, so it draws none.
                    if (unit > 1) {
                        layoutMarginOrderBuyAccountOtherInfoCell(
                            R.string.day_margin_order_new_entry_label_specific_quantity,
                            vm.specificBuyTotal, vm.specificSellTotal
                        )
                    }
                    layoutMarginOrderBuyAccountOtherInfoCell(
                        R.string.day_margin_order_new_entry_label_general_quantity,
                        vm.generalBuyTotal, vm.generalSellTotal, false
                    )
                }
            }
        }
    }

    // 買建・売建の合計数量を 1 行に並べて表示する
    private fun ViewManager.layoutMarginOrderBuyAccountOtherInfoCell(
        titleRes: Int,
        buyTotal: Observable<RxOptional<BigDecimal>>,
        sellTotal: Observable<RxOptional<BigDecimal>>,
        isDivide: Boolean = true
    ) {
        // Each cell is one row: a title column, a buy total, a fixed spacer and a sell total.
        lgRow {
            mergeStyle {
                padding = it.dip(FormComponentStyle.innerSpacing)
                alignItems = YogaAlign.CENTER
                if (isDivide) {
                    // The bottom border is drawn only when isDivide is true and is inset from the
                    // left by the inner spacing.
                    borderStyle = BorderStyle.builder(it).apply {
                        thinWidth()
                        bottomEdge()
                        leftInset(it.dip(FormComponentStyle.innerSpacing))
                    }.build()
                }
                // Fixed at 60dp, which the accordion height calculation in
                // layoutDayMarginOrderBuyAccountOtherInfo depends on.
                height = it.dip(60)
                setBackgroundColorAttr(R.attr.lg_color_background_accordion)
            }

            lgColumn {
                mergeStyle { justifyContent = YogaJustify.CENTER }
                addLabelText(getString(titleRes))
            }
            lgColumn {
                mergeStyle { justifyContent = YogaJustify.CENTER }
                lgRow {
                    mergeStyle { justifyContent = YogaJustify.SPACE_BETWEEN }
                    lgYogaLayout {
                        mergeStyle { justifyContent = YogaJustify.CENTER }
                        addLabelRes(R.string.margin_order_new_entry_label_refund_type_buy)
                    }
                    // The total's style combines size, color and a size5 number style; the sell
                    // column builds the same combination.
                    val numberStyle = LabelStyle.number.extend(null)
                    val sizedNumberStyle = combine(LabelStyle.size5, numberStyle)
                    val totalStyle = combine(LabelStyle.size, LabelStyle.color, sizedNumberStyle)
                    lgTextView(totalStyle) {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        // Auto-resize lets long totals fit in the column, and flexGrow with END
                        // gravity pushes the number against the share-unit label.
                        setAutoResizeEnable(true)
                        mergeStyle {
                            flexGrow = 1F
                            gravity = Gravity.END
                            typeface = Typeface.DEFAULT_BOLD
                        }
                        // amountFormat turns the optional BigDecimal stream into display text; the
                        // subscription is disposed with the view.
                        buyTotal.amountFormat().subscribe(text()).addTo(destroyViewDisposables)
                    }
                    addLabelRes(R.string.unit_stock)
                }
            }
            lgYogaLayout {
                // A fixed 26dp gap keeps the buy and sell columns apart.
                applyWidth(context.dip(26))
            }
            lgColumn {
                mergeStyle { justifyContent = YogaJustify.CENTER }
                lgRow {
                    mergeStyle { justifyContent = YogaJustify.SPACE_BETWEEN }
                    lgYogaLayout {
                        mergeStyle { justifyContent = YogaJustify.CENTER }
                        addLabelRes(R.string.margin_order_new_entry_label_refund_type_sell)
                    }
                    val numberStyle = LabelStyle.number.extend(null)
                    val sizedNumberStyle = combine(LabelStyle.size5, numberStyle)
                    val totalStyle = combine(LabelStyle.size, LabelStyle.color, sizedNumberStyle)
                    lgTextView(totalStyle) {
                        isHorizontalScrollBarEnabled = false
                        isVerticalScrollBarEnabled = false
                        setAutoResizeEnable(true)
                        mergeStyle {
                            flexGrow = 1F
                            gravity = Gravity.END
                            typeface = Typeface.DEFAULT_BOLD
                        }
                        // Mirrors the buy side, bound to the sell total stream.
                        sellTotal.amountFormat().subscribe(text()).addTo(destroyViewDisposables)
                    }
                    addLabelRes(R.string.unit_stock)
                }
            }
        }
    }

    // ---- Rows the layouts above call under these names ----

    /** A collapsible area titled [titleRes] (see [layoutAccordionArea]). */
    fun ViewManager.layoutAccordionAreaButton(key: String, @StringRes titleRes: Int, visible: Observable<Boolean>, body: YogaLayout.() -> Unit) =
        layoutAccordionArea(this, key, titleRes, visible, body)

    /** The buying power header (see [layoutMarginOrderAccountInfo]). */
    fun ViewManager.layoutTradingPowerInfo(tradingPower: Observable<RxOptional<IQH64Response>>) =
        layoutMarginOrderAccountInfo(this, tradingPower)

    /** The stock's day-margin sell conditions under an accordion titled [titleRes]. */
    fun ViewManager.layoutSellInfo(@StringRes titleRes: Int, tradeStock: Observable<RxOptional<TradeStock>>) =
        layoutAccordionArea(this, "sellInfo", titleRes, vm.simpleOrderEnabled.not()) {
            // The key "sellInfo" is passed to both the accordion and the inner layout, and
            // visibility follows the negation of simple-order mode, as for the account-info
            // accordion.
            DayMarginOrderSellAccountOtherInfoLayout(this@DayMarginOrderNewEntryFragment, "sellInfo", tradeStock).invoke(this)
        }

    /** The settlement reservation switch: on, the reservation rows below are shown. */
    fun ViewManager.layoutPaymentReserveArea() {
        layoutFormRow(getString(R.string.stock_order_label_payment_reserve_section_header), titleContainerStyle = OrderViewStyle.titleContainerStyleOneRow) {
            // The switch is built directly instead of through a DSL helper, so its style and node
            // settings are applied by hand before it is added.
            val reserveSwitch = SwitchCompat(ViewBuilder.getContext(this))
            reserveSwitch.getYogaNode().flattenAllowed = true
            reserveSwitch.mergeStyle(styleOfAll(SwitchStyle.defaultRule, SwitchStyle.primaryRule))
            // combineGuarded ties paymentReserveEnabled to the switch's checked setter and to its
            // checkedChanges stream.
            vm.paymentReserveEnabled.combineGuarded(reserveSwitch.checked(), reserveSwitch.checkedChanges())
            // The switch is added only after its style and binding are set.
            ViewBuilder.addView(this, reserveSwitch)
        }
    }
}
