/*
 * Builds the entry screen for correcting an existing stock or margin order: a form showing each
 * old value above its new input, a read-only table of the current order's details, and an optional
 * payment-reserve block. Views are built imperatively, and each visibility or text is bound to an
 * observable on the view model, with every subscription added to destroyViewDisposables. Price
 * inputs can also be filled from a chart modal or a board modal; result handlers registered in
 * onCreate write the chosen prices back into the view model. Confirming runs onPreExecute, then
 * withPostAndNextFragment, then navigateToNext, which builds a change-order input and routes
 * either to the completion modal or to the subclass's nextNavigationPath.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.ReserveSwitchEnabledListener
import simplex.laguna.ui.views.select.selectedValue
import android.os.Bundle
import android.view.Gravity
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH78Element
import jp.ne.alravel.varadero.enums.InquiryOrderMarketType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.extensions.displayTradeTypeForPaymentReserve
import jp.ne.alravel.varadero.extensions.rx.execNominalText
import jp.ne.alravel.varadero.extensions.rx.marketCodeText
import jp.ne.alravel.varadero.extensions.rx.oldOrderCorrectReservePriceText
import jp.ne.alravel.varadero.extensions.rx.oldOrderLossWidthText
import jp.ne.alravel.varadero.extensions.rx.oldOrderPriceText
import jp.ne.alravel.varadero.extensions.rx.oldOrderProfitWidthText
import jp.ne.alravel.varadero.extensions.rx.oldOrderTriggerPriceText
import jp.ne.alravel.varadero.extensions.rx.orderConditionText
import jp.ne.alravel.varadero.extensions.rx.orderDateText
import jp.ne.alravel.varadero.extensions.rx.orderExpDateText
import jp.ne.alravel.varadero.extensions.rx.orderNominalText
import jp.ne.alravel.varadero.extensions.rx.orderStatusText
import jp.ne.alravel.varadero.extensions.rx.paymentReserveExpDateText
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.components.modal.showSemiModalByPath
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.boardentry.BoardEntryFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry.OrderPriceEntry
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.numberFormatOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import androidx.appcompat.widget.SwitchCompat
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.ui.views.DecimalEntryModel
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.lgButton
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyMarginBottom
import simplex.laguna.ui.extensions.applyPaddingRight
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.addLayout
import jp.ne.alravel.varadero.view.style.spMargin
import jp.ne.alravel.varadero.view.style.contentPaddingRight

/**
 * Base for correction entry screens; subclasses provide the view model type and
 * nextNavigationPath, and may override layoutForm to change which inputs appear. It also hosts the
 * toolbar, so attachToolbar receives the modal's toolbar.
 */
abstract class BaseOrderCorrectEntryFragment<VM : BaseOrderCorrectEntryViewModel> : BaseOrderCorrectFragment<VM>(), ToolbarHost {

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Modal IDs
    /////////////////////////////////////////////////////////////////////////////////////////////
    private lateinit var boardEntryModalId: String
    /**
     * Both modal IDs are assigned only in onCreate by registerModalFragmentAction, so
     * openPricePicker and openBoardEntryModal must not run before onCreate, or reading these
     * lateinit fields throws.
     */
    private lateinit var chartEntryModalId: String

    /**
     * Target route used by onPreExecute when the PIN step is not skipped; when it is skipped, a
     * fixed completion route is used instead.
     */
    abstract val nextNavigationPath: String

    /**
     * Toolbars that are not DefaultNavigationToolbar are left untouched. Otherwise the close
     * action goes through closeFromParentModal, so a screen nested in another fragment closes its
     * parent modal first.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        val tb = toolbar as? DefaultNavigationToolbar ?: return
        customizeToolbarForClosableModel(tb) { closeFromParentModal() }

        setupOrderToolbar(tb, vm.orderViewType)
    }

    override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
        // The same flag drives onPreExecute: when true, the button reads as a final confirm and
        // gets the primary footer style; when false it keeps the entry label and a null style.
        val skipPinInput = vm.applicationPropertySubject.someValue
        val confirmText =
            getString(if (skipPinInput) R.string.stock_order_correct_confirm_button_confirm else R.string.stock_order_correct_entry_button_confirm)
        val footerViewStyle = if (skipPinInput) VNButtonStyle.footerButtonPrimary else null
        layoutFooterView(confirmText, footerViewStyle)
    }

    override fun ViewManager.layoutFormBody() {
        // Order inside the group: separator, form content, trade PIN input, then 12dp of space;
        // the whole group is attached to this ViewManager only after it is filled.
        val formGroup = YogaLayout(ViewBuilder.getContext(this))
        formGroup.yogaNode.flattenAllowed = true
        formGroup.mergeStyle(null)

        formGroup.addLayout(rule = OrderViewStyle.separatorStyle)

        val formContent = YogaLayout(ViewBuilder.getContext(formGroup))
        formContent.yogaNode.flattenAllowed = true
        formContent.mergeStyle(null)
        formContent.layoutForm()
        ViewBuilder.addView(formGroup, formContent)

        // The PIN input is given a fresh subject fixed at false rather than a view model flag.
        layoutTradePinInput(formGroup, booleanSubject(false))

        formGroup.layoutSpace(formGroup.context.dip(12))

        ViewBuilder.addView(this, formGroup)
    }

    /**
     * Open so subclasses can reorder or replace sections; default order is condition label, 16dp
     * space, price, trigger price, correction reserve price, payment-reserve inputs, then the
     * detail table.
     */
    open fun ViewManager.layoutForm() {
        val orderConditionText = vm.orderExecution.orderConditionText(requireContext())
        layoutOrderConditionType(orderConditionText)

        layoutSpace(requireActivity().dip(16))

        layoutOrderPriceForm()
        layoutTriggerPriceForm()
        layoutCorrectReservePrice()
        layoutPaymentReserveInputArea()

        layoutOrderDetailInfoArea()
    }

    /**
     * The old-price row and the new-price input both follow priceMatchingFlag, so they appear and
     * disappear together.
     */
    fun ViewManager.layoutOrderPriceForm() {
        val oldOrderPriceContent = vm.orderExecution.oldOrderPriceText(requireContext())

        // layoutRowOneContent returns its row, which lets the caller add margin and bind
        // visibility here.
        layoutRowOneContent(oldOrderPriceContent).apply {
            applyMarginBottom(context.dip(8))

            vm.priceMatchingFlag.subscribe(yogaVisibility())
                .addTo(destroyViewDisposables)
        }

        // OrderPriceFormInit receives this fragment, so the row's content can reach the fragment's
        // layout helpers and modal openers.
        layoutFormRow(
            title = getString(R.string.stock_order_label_price),
            titleStyle = LabelStyle.fontNormal,
            init = OrderPriceFormInit(this@BaseOrderCorrectEntryFragment)
        ).apply {
            vm.priceMatchingFlag.subscribe(yogaVisibility())
                .addTo(destroyViewDisposables)
        }
    }

    /**
     * Mirrors layoutOrderPriceForm for the trigger price: the old value is wrapped in its format
     * string, and both rows follow triggerPriceMatch.
     */
    fun ViewManager.layoutTriggerPriceForm() {
        val oldTriggerPricePrefix = vm.orderExecution.oldOrderTriggerPriceText(requireContext())
        // Each emitted old trigger-price text is inserted into the format resource, so the row
        // updates whenever orderExecution emits.
        val oldTriggerPriceContent = oldTriggerPricePrefix.map {
            getString(R.string.stock_order_format_old_trigger_price, it)
        }

        layoutRowOneContent(oldTriggerPriceContent).apply {
            applyMarginBottom(context.dip(8))

            vm.triggerPriceMatch.subscribe(yogaVisibility())
                .addTo(destroyViewDisposables)
        }

        layoutFormRow(
            title = getString(R.string.stock_order_label_trigger_price_short),
            titleStyle = LabelStyle.fontNormal,
            init = TriggerPriceFormInit(this@BaseOrderCorrectEntryFragment)
        ).apply {
            vm.triggerPriceMatch.subscribe(yogaVisibility())
                .addTo(destroyViewDisposables)
        }
    }

    /**
     * The old-value row, the input row and the label all follow triggerPriceMatch rather than a
     * reserve-specific flag, so this section shows exactly when the trigger-price section does.
     */
    fun ViewManager.layoutCorrectReservePrice() {
        // Display current reserve price
        val oldReservePriceContent = vm.orderExecution.oldOrderCorrectReservePriceText(requireContext())

        layoutRowOneContent(oldReservePriceContent).apply {
            applyMarginBottom(context.dip(8))

            vm.triggerPriceMatch.subscribe(yogaVisibility())
                .addTo(destroyViewDisposables)
        }

        // Shared by the label text and the approximate amount below, so both switch together when
        // the condition type changes.
        val isTrigger = vm.orderConditionType.map { it.isTriggerCondition() }
        // The input row holds a price-type segment (always enabled), a price picker keyed
        // "correctReservePrice" paired with correctReserveMatch, a label chosen by isTrigger (the
        // exec text for trigger conditions, the correct text otherwise), and the approximate
        // execution amount.
        layoutFormRow(
            title = getString(R.string.stock_order_label_correct_reserve_price),
            titleStyle = LabelStyle.fontNormal,
            init = {
                // Input view
                layoutOrderPriceTypeSegment(this, vm.priceTypeSelection, booleanSubject(true))
                layoutPricePicker(
                    this,
                    vm.correctReservePriceInput,
                    "correctReservePrice",
                    vm.correctReserveMatch,
                    PricePickerProvider.createNumberPickerStyle(this@BaseOrderCorrectEntryFragment)
                )

                val labelTitleStyle = styleOfAll(
                    LabelStyle.size5,
                    LabelStyle.default,
                    styleOfAll(LabelStyle.size8, null)
                )
                val label: TextView = AppCompatTextView(ViewBuilder.getContext(this))
                label.yogaNode.flattenAllowed = true
                label.mergeStyle(labelTitleStyle)
                // NOTE: Hide scroll bars
                label.isHorizontalScrollBarEnabled = false
                label.isVerticalScrollBarEnabled = false
                label.mergeStyleWith {}

                // The label text depends on whether the order condition is a trigger condition
                val correctReserveLabelText = isTrigger.boolFormat(
                    label.context.getString(R.string.stock_order_label_correct_reserve_price_exec),
                    label.context.getString(R.string.stock_order_label_correct_reserve_price_correct)
                )
                correctReserveLabelText.subscribe(label.text())
                    .addTo(destroyViewDisposables)
                ViewBuilder.addView(this, label)

                // 概算注文量
                layoutAboutExecutionAmount(this, vm.aboutCorrectExecutionAmount, isTrigger)
            }
        ).apply {
            // Re-binding on the outer row hides the title as well as the inputs.
            vm.triggerPriceMatch.subscribe(yogaVisibility())
                .addTo(destroyViewDisposables)
        }
    }

    /**
     * Builds one right-aligned, padded text line bound to content, and returns the row so the
     * caller can set margins and visibility. The label has no text until content emits.
     */
    fun ViewManager.layoutRowOneContent(content: Observable<String>): YogaLayout {
        val row = YogaLayout(ViewBuilder.getContext(this))
        row.yogaNode.flattenAllowed = true
        row.mergeStyle(null)
        row.applyPaddingRight(row.context.dip(VNViewStyle.contentPaddingRight))

        val labelStyle = styleOfAll(
            LabelStyle.size5,
            LabelStyle.default,
            styleOfAll(LabelStyle.size8, null)
        )
        val label: TextView = AppCompatTextView(ViewBuilder.getContext(row))
        label.yogaNode.flattenAllowed = true
        label.mergeStyle(labelStyle)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        // END gravity pushes the value to the right edge, in line with the input column, minus the
        // right padding set on the row.
        label.gravity = Gravity.END

        // A new text replaces the old one on each emission; the subscription lives until the view
        // is destroyed.
        content.subscribe(label.text())
            .addTo(destroyViewDisposables)

        ViewBuilder.addView(row, label)
        ViewBuilder.addView(this, row)
        return row
    }

    /**
     * Separator first, then the read-only detail rows.
     */
    fun ViewManager.layoutOrderDetailInfoArea() {
        addLayout(rule = OrderViewStyle.separatorStyle)
        layoutTableRow()
    }

    /**
     * Read-only summary of the order being corrected. Each row's text is derived from
     * orderExecution or view model subjects; the trigger, reserve and payment-reserve rows also
     * have visibility bindings.
     */
    fun ViewManager.layoutTableRow() {
        val context = requireContext()

        // Note: 注文日付
        val orderDate = vm.orderExecution.orderDateText(context)
        // Missing execution data falls back through the mapDefault and formatting helpers rather
        // than leaving rows unset.
        layoutOrderDateText(orderDate)

        // Note: 取引区分
        layoutOrderTradeTypeText(
            vm.orderExecution.mapOptional { it?.tradeKbn?.toEnumString(context) }.mapDefault()
        )

        // The old condition price is number-formatted, given the yen unit, then placed in the
        // trigger-match format string.
        val currentTriggerPrice = vm.orderExecution.mapOptional { it?.oldOrdCondPrc }.numberFormatOptional()
        val oldTriggerPricePrefix = currentTriggerPrice
            .unitYen(context).map { getString(R.string.stock_order_format_trigger_match, it) }
        val triggerPriceRow = layoutOrderTriggerPriceText(oldTriggerPricePrefix)
        // combineLatest emits only after both sources have emitted, and unwrap skips empty
        // condition values, so the row's visibility stays as built until a condition type is
        // known. The row shows for any non-market condition where orderConditionMatch is false.
        Observables.combineLatest(
            vm.orderConditionType.unwrap(),
            vm.orderConditionMatch
        ) { orderConditionType: OrderConditionType, orderConditionMatch: Boolean ->
            orderConditionType.isNotMarketOrderCondition() && !orderConditionMatch
        }.subscribe(triggerPriceRow.yogaVisibility())
            .addTo(destroyViewDisposables)

        // Same pattern as the trigger row, using the old reserve price.
        val currentCorrectReservePrice = vm.orderExecution.mapOptional { it?.oldReservePrc }.numberFormatOptional()
        val currentCorrectReservePriceText = currentCorrectReservePrice.unitYen(context)
        val correctReservePriceRow = layoutOrderCorrectReservePriceText(currentCorrectReservePriceText)
        // Narrower than the trigger row: shown only for trigger conditions whose condition does
        // not match. For example, a TRIGGER order with orderConditionMatch false shows both rows,
        // while a non-market condition that is not a trigger condition shows only the trigger row.
        Observables.combineLatest(
            vm.orderConditionType.unwrap(),
            vm.orderConditionMatch
        ) { orderConditionType: OrderConditionType, orderConditionMatch: Boolean ->
            orderConditionType.isTriggerCondition() && !orderConditionMatch
        }.subscribe(correctReservePriceRow.yogaVisibility())
            .addTo(destroyViewDisposables)

        // Note: 注文数量（売/買株数）
        val quantity = vm.orderExecution.orderNominalText(context, vm.stockSubject)
        // Quantity and executed quantity texts also read stockSubject, so their formatting depends
        // on the current stock.
        layoutOrderQuantity(quantity)

        // Note: 約定数量
        val execQuantity = vm.orderExecution.execNominalText(context, vm.stockSubject)
        layoutOrderExecQuantity(execQuantity)

        // Note: 市場
        val market = vm.orderExecution.marketCodeText(context, vm.stockSubject)
        layoutOrderMarketText(market)

        // Note: 預り区分
        layoutOrderDepositAccTypeText(stringSubject(vm.depositAccType.toEnumString(context, "short")))

        // Note: 執行条件
        val execConditionTypeMatch =
            vm.execConditionType.mapOptional { it?.toEnumString(context) }.mapDefault()
        layoutOrderExecConditionTypeText(execConditionTypeMatch)

        // Note: 有効期限
        val expDate = vm.orderExecution.orderExpDateText(context)
        layoutOrderExpDateText(expDate)

        // Note: 状態
        val orderStatus = vm.orderExecution.orderStatusText(context)
        layoutOrderStatusText(orderStatus)

        // Note: 決済注文情報
        val paymentReserveSection = YogaLayout(ViewBuilder.getContext(this))
        paymentReserveSection.yogaNode.flattenAllowed = true
        paymentReserveSection.mergeStyle(null)

        paymentReserveSection.lgFormSectionHeader(
            R.string.stock_order_label_payment_reserve_section_header,
            OrderViewStyle.orderConfirmSectionHeaderStyle
        )

        // Note: 取引区分
        val paymentReserveTradeType = vm.orderExecution.mapOptional { element: IQH78Element? ->
            element?.tradeKbn?.displayTradeTypeForPaymentReserve?.toEnumString(context)
        }.mapDefault()
        paymentReserveSection.layoutOrderTradeTypeText(paymentReserveTradeType)

        // Note: 執行条件
        val paymentReserveExecCond = vm.orderExecution.mapOptional { element: IQH78Element? ->
            element?.paymentReserveExecCondCD?.toEnumString(context)
        }.mapDefault()
        paymentReserveSection.layoutOrderExecConditionTypeText(paymentReserveExecCond)

        // Note: 有効期限
        val expDays = vm.orderExecution.paymentReserveExpDateText(context)
        // The false argument is passed only for the payment-reserve expiry row; the main expiry
        // row uses the default.
        paymentReserveSection.layoutOrderExpDateText(expDays, false)

        // Shown only while the area may be visible and the reserve switch is on. For example,
        // visible=true with enabled=false hides it.
        Observables.combineLatest(
            vm.isVisiblePaymentReserveArea,
            vm.paymentReserveEnabled
        ) { areaVisible: Boolean, enabled: Boolean -> areaVisible && enabled }
            .subscribe(paymentReserveSection.yogaVisibility())
            .addTo(destroyViewDisposables)

        ViewBuilder.addView(this, paymentReserveSection)
    }

    /**
     * Editable payment-reserve block. The outer area follows isVisiblePaymentReserveArea, and the
     * inner inputs follow paymentReserveEnabled, so switching reserve off hides the inputs while
     * the switch row stays visible.
     */
    fun ViewManager.layoutPaymentReserveInputArea() {
        val area = YogaLayout(ViewBuilder.getContext(this))
        area.yogaNode.flattenAllowed = true
        area.mergeStyle(null)

        area.addLayout(rule = OrderViewStyle.separatorStyle)

        area.layoutSpace()

        // The switch writes to paymentReserveEnabled, which also drives reserveInputs and the
        // detail section's visibility.
        area.layoutPaymentReserveSwitch(vm.paymentReserveEnabled, vm.paymentReserveSwitchEnabled, LabelStyle.fontNormal)

        val reserveInputs = YogaLayout(ViewBuilder.getContext(area))
        reserveInputs.yogaNode.flattenAllowed = true
        reserveInputs.mergeStyle(null)

        reserveInputs.layoutDivider()

        // 決済条件
        val condition = vm.paymentReserveType.mapOptional {
            it?.toEnumString(reserveInputs.context)
        }.mapDefault("")
        reserveInputs.layoutPaymentReserveMethod(condition)

        // Old profit width row; it follows paymentReserveProfitMatch, the same flag passed to the
        // profit input, so the old value and the new input show together.
        val profitRow = YogaLayout(ViewBuilder.getContext(reserveInputs))
        profitRow.yogaNode.flattenAllowed = true
        profitRow.mergeStyle(null)

        profitRow.layoutSpace(profitRow.context.dip(16))

        // The old width is inserted into the shared old-content format.
        val profitPrice =
            vm.orderExecution.oldOrderProfitWidthText(requireContext()).map { profitPrice ->
                getString(R.string.stock_order_format_old_content, profitPrice)
            }
        profitRow.layoutRowOneContent(profitPrice).apply {
            applyMarginBottom(context.dip(8))
        }

        vm.paymentReserveProfitMatch.subscribe(profitRow.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.addView(reserveInputs, profitRow)

        // 利益指値
        reserveInputs.layoutPaymentReserveProfitPrice(
            vm.paymentReserveProfitInput,
            vm.paymentReserveProfitMatch,
            LabelStyle.fontNormal
        )

        // Same structure as the profit row, using the loss width and paymentReserveLossMatch.
        val lossRow = YogaLayout(ViewBuilder.getContext(reserveInputs))
        lossRow.yogaNode.flattenAllowed = true
        lossRow.mergeStyle(null)

        lossRow.layoutSpace(lossRow.context.dip(16))

        val lossPrice = vm.orderExecution.oldOrderLossWidthText(requireContext()).map { lossPrice ->
            getString(R.string.stock_order_format_old_content, lossPrice)
        }
        lossRow.layoutRowOneContent(lossPrice).apply {
            applyMarginBottom(context.dip(8))
        }

        vm.paymentReserveLossMatch.subscribe(lossRow.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.addView(reserveInputs, lossRow)

        // 損失逆指値
        reserveInputs.layoutPaymentReserveLossPrice(
            vm.paymentReserveLossInput,
            vm.paymentReserveLossMatch,
            LabelStyle.fontNormal
        )

        // Bound before attaching, so the inputs take their visibility from paymentReserveEnabled
        // once it emits.
        vm.paymentReserveEnabled.subscribe(reserveInputs.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.addView(area, reserveInputs)

        // The whole block, including the switch, follows this flag.
        vm.isVisiblePaymentReserveArea.subscribe(area.yogaVisibility())
            .addTo(destroyViewDisposables)
        ViewBuilder.addView(this, area)
    }

    /**
     * Opens the chart entry modal for the given price kind. It does nothing when the condition
     * type, either price limit, or the selected price type is missing.
     */
    fun openPricePicker(priceType: PricePickerProvider.PriceType) {
        val orderConditionType = vm.resolveOrderConditionType() ?: return

        // Both limits come from tradeStockSubject; if either is absent the picker is not opened.
        val highLimit = vm.tradeStockSubject.optionalValue?.highLmtPrc ?: return
        val lowLimit = vm.tradeStockSubject.optionalValue?.lowLmtPrc ?: return

        // NORMAL reads the main price-type select, while TRIGGER and TRAILING read
        // priceTypeSelection. Any other condition, or no selection, gives null and returns.
        val orderPriceType = when (orderConditionType) {
            OrderConditionType.NORMAL -> vm.orderPriceTypeSelect.selectedValue
            OrderConditionType.TRIGGER -> vm.priceTypeSelection.selectedValue
            OrderConditionType.TRAILING -> vm.priceTypeSelection.selectedValue
            else -> null
        } ?: return

        // evaluateValue reads the current execution synchronously; a null execution makes the
        // market check false.
        val orderExecutionValue: IQH78Element? = vm.orderExecution.evaluateValue().value

        // True only when the market code equals JNX.
        val isPtsjMarketType: Boolean = orderExecutionValue?.marketCD == InquiryOrderMarketType.JNX

        // The keys are the contract with the chart entry modal; current inputs are passed as-is
        // and may be null.
        val modalBundle = mapOf(
            "stock" to vm.stockSubject.optionalValue,
            "buySellType" to vm.orderViewType.getToOrderBuySellType(),
            "orderConditionType" to orderConditionType,
            "orderPriceType" to orderPriceType,
            "tradeStock" to vm.tradeStockSubject.optionalValue,
            "priceType" to priceType,
            "upperLimit" to highLimit,
            "lowerLimit" to lowLimit,
            "price" to vm.priceInput.inputSubject.optionalValue,
            "trigger" to vm.triggerPriceInput.inputSubject.optionalValue,
            "reservedPrice" to vm.correctReservePriceInput.inputSubject.optionalValue,
            "isPtsjMarketType" to isPtsjMarketType
        )
        // Results come back through the handler registered under chartEntryModalId in onCreate.
        router?.showSemiModalByPath("modal/chart_entry", chartEntryModalId, modalBundle)
    }

    /**
     * Same preconditions as openPricePicker, except that no price limits are required; the inputs
     * are sent as one BoardEntryRequest under the key "param".
     */
    fun openBoardEntryModal() {
        val orderConditionType = vm.resolveOrderConditionType() ?: return

        val orderExecutionValue: IQH78Element? = vm.orderExecution.evaluateValue().value

        val isPtsjMarketType: Boolean = orderExecutionValue?.marketCD == InquiryOrderMarketType.JNX

        // Same price-type choice as in openPricePicker.
        val orderPriceType = when (orderConditionType) {
            OrderConditionType.NORMAL -> vm.orderPriceTypeSelect.selectedValue
            OrderConditionType.TRIGGER -> vm.priceTypeSelection.selectedValue
            OrderConditionType.TRAILING -> vm.priceTypeSelection.selectedValue
            else -> null
        } ?: return

        val boardEntryInput = BoardEntryFragment.BoardEntryRequest(
            vm.stockSubject.optionalValue,
            vm.orderViewType,
            orderConditionType,
            orderPriceType,
            vm.priceInput.inputSubject.optionalValue,
            vm.triggerPriceInput.inputSubject.optionalValue,
            vm.correctReservePriceInput.inputSubject.optionalValue,
            isPtsjMarketType
        )

        val modalBundle = mapOf("param" to boardEntryInput)
        // Results arrive in the boardEntry handler registered in onCreate.
        router?.showSemiModalByPath("modal/board_entry", boardEntryModalId, modalBundle)
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Base View Event Handlers
    /////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        // Handlers are registered here, before any modal can be opened, and their returned IDs
        // fill the lateinit fields.
        super.onCreate(savedInstanceState)

        // Register modal result handler for board entry modal
        boardEntryModalId = registerModalFragmentAction("boardEntry") { modalEvent ->
            val result = modalEvent as? ProjectSemiModalFragment.ModalEvent.PayloadEvent
                ?: return@registerModalFragmentAction
            // Events without a BoardEntryResponse payload are ignored.
            val response = result.payload as? BoardEntryFragment.BoardEntryResponse
                ?: return@registerModalFragmentAction
            // The condition is read again when the result arrives, so the result is applied
            // according to the current condition rather than the one at opening.
            val orderConditionType = vm.resolveOrderConditionType() ?: return@registerModalFragmentAction

            when (orderConditionType) {
                // NORMAL sets only the main price type, and the price when LIMIT, then returns, so
                // priceTypeSelection is left untouched.
                OrderConditionType.NORMAL -> {
                    vm.orderPriceTypeSelect.updateSelected(response.orderPriceType, true)
                    if (response.orderPriceType == OrderPriceType.LIMIT) {
                        vm.priceInput.setDecimalValue(response.price)
                    }
                    return@registerModalFragmentAction
                }

                // TRIGGER sets the trigger price. The reserve price is set only for LIMIT, and the
                // branch then falls through to update priceTypeSelection.
                OrderConditionType.TRIGGER -> {
                    vm.triggerPriceInput.setDecimalValue(response.triggerPrice)
                    if (response.orderPriceType == OrderPriceType.LIMIT) {
                        // 注文区分が指値の場合、指値値段も変更する
                        vm.correctReservePriceInput.setDecimalValue(response.reservedPrice)
                    }
                }

                // TRAILING sets price and trigger together. For example, a LIMIT response sets
                // price, trigger and reserve price; any other price type leaves the reserve price
                // unchanged.
                OrderConditionType.TRAILING -> {
                    vm.priceInput.setDecimalValue(response.price)
                    vm.triggerPriceInput.setDecimalValue(response.triggerPrice)
                    if (response.orderPriceType == OrderPriceType.LIMIT) {
                        vm.correctReservePriceInput.setDecimalValue(response.reservedPrice)
                    }
                }

                else -> return@registerModalFragmentAction
            }

            // Reached only for TRIGGER and TRAILING.
            vm.priceTypeSelection.updateSelected(response.orderPriceType, true)
        }

        // Register modal result handler for price chart modal
        chartEntryModalId = registerModalFragmentAction("chartEntry") { modalEvent ->
            val result = modalEvent as? ProjectSemiModalFragment.ModalEvent.PayloadEvent
                ?: return@registerModalFragmentAction
            // Same flow as the board handler, but the payload is OrderPriceEntry and the trigger
            // value comes from its trigger field.
            val response = result.payload as? OrderPriceEntry ?: return@registerModalFragmentAction
            val orderConditionType = vm.resolveOrderConditionType() ?: return@registerModalFragmentAction

            // The branches match the board handler, case by case.
            when (orderConditionType) {
                OrderConditionType.NORMAL -> {
                    vm.orderPriceTypeSelect.updateSelected(response.orderPriceType, true)
                    if (response.orderPriceType == OrderPriceType.LIMIT) {
                        vm.priceInput.setDecimalValue(response.price)
                    }
                    return@registerModalFragmentAction
                }

                OrderConditionType.TRIGGER -> {
                    vm.triggerPriceInput.setDecimalValue(response.trigger)
                    if (response.orderPriceType == OrderPriceType.LIMIT) {
                        // 注文区分が指値の場合、指値値段も変更する
                        vm.correctReservePriceInput.setDecimalValue(response.reservedPrice)
                    }
                }

                OrderConditionType.TRAILING -> {
                    vm.priceInput.setDecimalValue(response.price)
                    vm.triggerPriceInput.setDecimalValue(response.trigger)
                    if (response.orderPriceType == OrderPriceType.LIMIT) {
                        vm.correctReservePriceInput.setDecimalValue(response.reservedPrice)
                    }
                }

                else -> return@registerModalFragmentAction
            }

            // As above, this runs only for the TRIGGER and TRAILING branches.
            vm.priceTypeSelection.updateSelected(response.orderPriceType, true)
        }

        // Restore the results passed in orderViewParam
        val buyingTradingPower = vm.orderViewParam.buyingTradingPower
        if (buyingTradingPower != null && vm.tradingPowerResult.optionalValue == null) {
            vm.tradingPowerResult.onNextOptional(buyingTradingPower)
        }

        val stockBalanceInfo = vm.orderViewParam.stockBalanceInfo
        if (stockBalanceInfo != null && vm.stockBalanceResult.optionalValue == null) {
            vm.stockBalanceResult.onNextOptional(stockBalanceInfo)
        }

        val orderDetailExecutionInfo = vm.orderViewParam.orderDetailExecutionInfo
        if (orderDetailExecutionInfo != null && vm.orderDetailSubject.optionalValue == null) {
            vm.orderDetailSubject.onNextOptional(orderDetailExecutionInfo)
        }

        val marginBalanceSummary = vm.orderViewParam.marginBalanceSummary
        if (marginBalanceSummary != null && vm.marginOrderSummary.optionalValue == null) {
            vm.marginOrderSummary.onNextOptional(marginBalanceSummary)
        }
    }

    // Fetch again when the view model asks for it on resume
    override fun onResume() {
        super.onResume()

        // loadingSubject acts as a request flag: it is reset before fetching, so each request
        // triggers one fetch, run without the loading indicator under the "fetch" key.
        if (vm.loadingSubject.someValue) {
            vm.loadingSubject.onNext(false)
            withLoading(showLoading = false, key = "fetch") {
                vm.fetch()
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Order Validation Process
    /////////////////////////////////////////////////////////////////////////////////////////////

    override fun onPreExecute() {
        // Stops here when the order is not allowed.
        if (!isOrderAllowed()) return

        val skipPinInput = vm.applicationPropertySubject.someValue
        // Credential and duplicate-order checks run only when the PIN step is skipped; either
        // failing stops the submit before anything is posted.
        if (skipPinInput) {
            if (!checkCredentialValid()) return

            if (!checkNoDuplicatedOrder()) return
        }

        // The skip path goes straight to the completion modal; otherwise navigation goes to the
        // subclass's next step.
        val nextPath = if (skipPinInput) "modal/correct_order_complete" else nextNavigationPath

        withPostAndNextFragment(nextPath)
    }

    override fun withPostAndNextFragment(nextNavigationPath: String) {
        // Runs under the "post" loading key; postingSubject is set before the input is built.
        withLoading(key = "post") {
            vm.postingSubject.onNext(true)
            val input = vm.createChangeOrderInput()
            navigateToNext(nextNavigationPath, input)
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Navigation
    /////////////////////////////////////////////////////////////////////////////////////////////
    fun navigateToNext(nextNavigationPath: String, order: ChangeOrderInput) {
        // busySubject is set before routing; nothing here resets it.
        vm.busySubject.onNext(true)

        // Packages the original order detail, the new input, stock, trade stock and credential for
        // the next screen. stockSubject and tradeStockSubject are read through someValue, unlike
        // the optional detail and credential.
        val orderViewParam = StockOrderViewParam.ofChangeOrder(
            vm.orderViewType,
            vm.orderDetailSubject.optionalValue,
            order,
            vm.stockSubject.someValue.value,
            vm.tradeStockSubject.someValue.value,
            vm.credentialSubject.optionalValue
        )

        // Without a router, nothing navigates, although busySubject has already been set.
        router?.navigate(this, nextNavigationPath, orderViewParam)
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Modal Lifecycle
    /////////////////////////////////////////////////////////////////////////////////////////////

    override fun onLoadState(savedState: Bundle?) {
        super.onLoadState(savedState)

        // Ten order view types map to tracking titles; any other type returns before tracking, so
        // no screen view is recorded.
        val trackingScreenName: Int = when (vm.orderViewType) {
            OrderViewType.STOCK_BUY -> R.string.tracking_title_stock_order_buy_correct_entry
            OrderViewType.STOCK_SELL -> R.string.tracking_title_stock_order_sell_correct_entry

            OrderViewType.MARGIN_NEW_BUY -> R.string.tracking_title_margin_order_new_buy_correct_entry
            OrderViewType.MARGIN_NEW_SELL -> R.string.tracking_title_margin_order_new_sell_correct_entry

            OrderViewType.MARGIN_CLOSE_BUY -> R.string.tracking_title_margin_order_close_buy_correct_entry
            OrderViewType.MARGIN_CLOSE_SELL -> R.string.tracking_title_margin_order_close_sell_correct_entry

            OrderViewType.DAY_MARGIN_NEW_BUY -> R.string.tracking_title_day_margin_order_new_buy_correct_entry
            OrderViewType.DAY_MARGIN_NEW_SELL -> R.string.tracking_title_day_margin_order_new_sell_correct_entry

            OrderViewType.DAY_MARGIN_CLOSE_BUY -> R.string.tracking_title_day_margin_order_close_buy_correct_entry
            OrderViewType.DAY_MARGIN_CLOSE_SELL -> R.string.tracking_title_day_margin_order_close_sell_correct_entry

            else -> return
        }
        val screenName = getString(trackingScreenName)
        // Tracking happens after the state is loaded, so the screen is recorded each time
        // onLoadState runs.
        useTrackScreenView(kodein, screenName)
    }

    private fun closeFromParentModal() {
        // When nested, the parent's modal is closed first and this fragment closes in its
        // callback; otherwise this fragment closes its own modal directly.
        if (this.parentFragment != null) {
            val parent: Fragment? = this.parentFragment
            parent?.closeModal {
                this.closeModal()
            }
        } else {
            this.closeModal()
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // Payment reserve rows
    /////////////////////////////////////////////////////////////////////////////////////////////

    /** 決済逆指値の有効/無効スイッチ. The switch follows [checked] both ways and takes input while [enabled] holds true. */
    fun ViewManager.layoutPaymentReserveSwitch(checked: BehaviorSubject<Boolean>, enabled: Observable<Boolean>, titleStyle: StyleRule?) =
        layoutFormRow(getString(R.string.stock_order_label_payment_reserve_section_header), titleStyle = titleStyle,
            titleContainerStyle = OrderViewStyle.titleContainerStyleOneRow) {
            // The switch takes its style, then its two-way binding with checked, and its enabled
            // state from each emission of enabled.
            val reserveSwitch = SwitchCompat(ViewBuilder.getContext(this))
            reserveSwitch.yogaNode.flattenAllowed = true
            reserveSwitch.mergeStyle(styleOfAll(SwitchStyle.defaultRule, SwitchStyle.primaryRule))
            checked.combineGuarded(reserveSwitch.checked(), reserveSwitch.checkedChanges())
            enabled.subscribe(ReserveSwitchEnabledListener(reserveSwitch)::invoke).addTo(destroyViewDisposables)
            ViewBuilder.addView(this, reserveSwitch)
        }

    /** 利益幅の入力. Shown while [visible] holds true. */
    fun ViewManager.layoutPaymentReserveProfitPrice(model: DecimalEntryModel, visible: Observable<Boolean>, titleStyle: StyleRule?) =
        layoutPaymentReserveWidth(R.string.stock_order_label_payment_reserve_profit_width, model, "paymentReserveProfit", visible, titleStyle)

    /** 損失幅の入力. Shown while [visible] holds true. */
    fun ViewManager.layoutPaymentReserveLossPrice(model: DecimalEntryModel, visible: Observable<Boolean>, titleStyle: StyleRule?) =
        layoutPaymentReserveWidth(R.string.stock_order_label_payment_reserve_loss_width, model, "paymentReserveLoss", visible, titleStyle)

    /**
     * Shared by the profit and loss inputs; the picker's match argument is fixed at true, and the
     * row's visibility follows visible.
     */
    private fun ViewManager.layoutPaymentReserveWidth(titleRes: Int, model: DecimalEntryModel, key: String,
                                                      visible: Observable<Boolean>, titleStyle: StyleRule?) =
        layoutFormRow(title = getString(titleRes), titleStyle = titleStyle) {
            layoutPricePicker(this, model, key, booleanSubject(true),
                PricePickerProvider.createNumberPickerStyle(this@BaseOrderCorrectEntryFragment))
        }.apply {
            visible.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
        }

    /** 値幅制限: the stock's price limits, shown under the price input. */
    fun layoutPriceLimitText(parent: ViewManager, text: Observable<String>) {
        // Reuses the right-aligned single-line row; the row is not returned, so callers cannot
        // bind its visibility.
        parent.layoutRowOneContent(text)
    }

    /**
     * The buttons that take a price from the chart ([showChartCallback], the chart entry modal) or
     * from the board ([quoteCallback], the board entry modal), shown while [visible] holds true.
     */
    fun layoutChartAndQuoteInput(parent: ViewManager, visible: Observable<Boolean>, showChartCallback: () -> Unit, quoteCallback: () -> Unit) {
        // Both buttons sit right-aligned, 8dp below the content above, with 8dp between them; the
        // row follows visible.
        val row = RowContainer(ViewBuilder.getContext(parent))
        row.yogaNode.flattenAllowed = true
        row.mergeStyle(null)
        row.mergeStyleWith { justifyContent = YogaJustify.FLEX_END; marginTop = it.dip(8) }
        row.lgButton(getString(R.string.stock_order_correct_entry_button_chart), ButtonStyle.sizeSmall) {
            // exclusiveOnClick wraps each callback.
            exclusiveOnClick { showChartCallback() }
        }
        row.lgButton(getString(R.string.stock_order_correct_entry_button_board), ButtonStyle.sizeSmall) {
            mergeStyleWith { marginLeft = it.dip(8) }
            exclusiveOnClick { quoteCallback() }
        }
        // Bound before the row is added, so it stays hidden or shown according to visible from its
        // first emission.
        visible.subscribe(row.yogaVisibility()).addTo(destroyViewDisposables)
        ViewBuilder.addView(parent, row)
    }
}
