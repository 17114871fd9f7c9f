/*
 * Builds the read-only rows of a stock order's data screen as ViewManager extension functions that
 * subclasses call while laying out their view. These rows cover the order fields, a payment
 * reserve section, the cross order sections, a disclaimer and a skip-confirmation switch. Each row
 * is filled by subscribing observables from the view model (vm.orderInput, vm.crossOrderResponse,
 * vm.skipConfirmationEnabled) to view setters, and most of these subscriptions are kept in
 * destroyViewDisposables. Several rows switch their Yoga visibility from the order's condition or
 * payment reserve kind, so the plain price row and the trigger and reserve price rows take each
 * other's place. The skip-confirmation flow spans three members: onCreate registers the dialog
 * action and stores its id, layoutSkipConfirmation binds the switch to vm.skipConfirmationEnabled,
 * and onResume shows the alert when the flag turns on and resets the flag to false on any answer
 * but OK.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.os.Bundle
import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat

import com.facebook.yoga.YogaFlexDirection
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.extensions.rx.plColor
import jp.ne.alravel.varadero.extensions.rx.marketNameWithPrimaryMarket
import jp.ne.alravel.varadero.extensions.rx.orderExpDateText
import jp.ne.alravel.varadero.extensions.rx.paymentReserveExpDateText
import jp.ne.alravel.varadero.extensions.rx.paymentReserveTradeTypeText
import jp.ne.alravel.varadero.extensions.rx.priceText
import jp.ne.alravel.varadero.extensions.rx.profitOrLossWidthPrefixText
import jp.ne.alravel.varadero.extensions.rx.reservePriceText
import jp.ne.alravel.varadero.extensions.rx.unitStockValue
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.models.base.BaseOrderInput
import jp.ne.alravel.varadero.models.extensions.conditionKbn
import jp.ne.alravel.varadero.models.extensions.execcond
import jp.ne.alravel.varadero.models.extensions.lossWidth
import jp.ne.alravel.varadero.models.extensions.orderNominal
import jp.ne.alravel.varadero.models.extensions.paymentReserveExecCondCD
import jp.ne.alravel.varadero.models.extensions.paymentReserveKbn
import jp.ne.alravel.varadero.models.extensions.profitWidth
import jp.ne.alravel.varadero.models.extensions.spAccKbn
import jp.ne.alravel.varadero.models.extensions.tradeKbn
import jp.ne.alravel.varadero.models.extensions.triggerPrice
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.style.VNViewStyle

import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexMultiLineConfig
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder as LGInternals
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.yogaStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelXxsRes
import simplex.laguna.ui.views.addTitleRes
import simplex.laguna.ui.views.addTitleText
import jp.ne.alravel.varadero.extensions.isBuy
import simplex.laguna.ui.style.styles.centerRule
import simplex.laguna.ui.style.styles.normalRule
import simplex.laguna.ui.style.styles.numberRule
import simplex.laguna.ui.style.styles.smallRule
import jp.ne.alravel.varadero.view.style.lineSpacingMultiplier

/**
 * VM is declared out, so a fragment typed on a subclass of StockOrderInputViewModel can be used
 * where this type with the base view model is expected. The layout functions only build and bind
 * views; they must be called with a receiver that the new views are added to.
 */
abstract class StockOrderDataOutFragment<out VM : StockOrderInputViewModel> : BaseOrderFragment<VM>(), BaseOrderLayouts {

  /**
   * Set in onCreate from registerDialogAction and read in onResume when the alert is shown.
   * Reading it before onCreate has run throws UninitializedPropertyAccessException.
   */
  lateinit var skipConfirmationDialogId: String

  /**
   * useUnderLine only decides whether the row gets a divider. The account kind is formatted with
   * the "short" enum variant, and mapDefault supplies the text when no kind is present.
   */
  fun ViewManager.layoutAccountType(useUnderLine: Boolean = true) {
    // Returns without adding anything when the fragment has no context, for example while
    // detached, so the screen simply lacks this row.
    val context = context ?: return
    layoutRow(context.getString(R.string.stock_order_label_account_type), addDivider = useUnderLine) {
      vm.orderInput.spAccKbn()
          .enumFormat(context, "short")
          .mapDefault()
          .subscribe(this.text())
          .addTo(destroyViewDisposables)
    }
  }

  /**
   * Uses Fragment.getString with no context check, so unlike layoutAccountType it throws
   * IllegalStateException when the fragment is not attached. The quantity is formatted with zero
   * decimal places and then given the stock unit suffix taken from vm.stockUnit.
   */
  fun ViewManager.layoutAmount() {
    layoutRow(getString(R.string.order_quantity)) {
      vm.orderInput.orderNominal()
          .numberFormat(0)
          .unitStockValue(context, vm.stockUnit)
          .subscribe(this.text())
          .addTo(destroyViewDisposables)
    }
  }

  /**
   * The whole section is built every time and only hidden. It becomes visible while
   * crossOrderResponse carries a non-null value, and it shows the trade type of each of the two
   * legs and the settlement valid date.
   */
  fun ViewManager.layoutBenefitCrossSettlementReserveArea() {
    val group = YogaLayout(LGInternals.getContext(this))
    group.getYogaNode().flattenAllowed = true
    group.initStyle(null)
    // Each emission re-evaluates visibility, so the section appears and disappears as a cross
    // order response arrives or is cleared.
    vm.crossOrderResponse.map { it.value != null }
        .subscribe(group.yogaVisibility())
        .addTo(destroyViewDisposables)
    group.lgFormSectionHeader(R.string.stock_order_label_cross_settlement_section_header, OrderViewStyle.orderConfirmSectionHeaderStyle)
    // flexShrink 0 keeps a title at its natural width when the value beside it is long; the valid
    // date row uses this style as it stands.
    val titleLabelStyle = styleOf { flexShrink = 0f }
    // A leg's title is as wide as the legs' label column above (60dp on a benefit cross), so its 'Trade type' stands apart.
    val legTitleStyle = titleLabelStyle.merge(styleOf { width = DimensionUtils.dpToPx(it, 60) })
    // flexGrow 1 lets a leg's value container take all width left after the fixed-width title.
    val orderContainerStyle = styleOf { flexGrow = 1f }

    // The first leg shows its order's trade kind. When firstOrder or its tradeKbn is null,
    // mapOptional yields nothing and mapDefault fills in its default text.
    group.layoutAnyRow(group.context.getString(R.string.stock_order_label_cross_order1), legTitleStyle, orderContainerStyle) {
      addTitleRes(R.string.stock_order_label_trade_type)
      val rule = LabelStyle.centerRule
      val rule1 = mergeStyle(LabelStyle.normalRule, rule)
      val rule2 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule1)
      // The value label is centred and grows to fill the row, so the trade kind sits in the space
      // after the "Trade type" title.
      val valueView = AppCompatTextView(LGInternals.getContext(this))
      valueView.getYogaNode().flattenAllowed = true
      valueView.initStyle(rule2)
      valueView.isHorizontalScrollBarEnabled = false
      valueView.isVerticalScrollBarEnabled = false
      valueView.yogaStyle { flexGrow = 1f }
      vm.crossOrderResponse.mapOptional { it.firstOrder?.tradeKbn }
          .enumFormat(valueView.context)
          .mapDefault()
          .subscribe(valueView.text())
          .addTo(destroyViewDisposables)
      LGInternals.addView(this, valueView)
    }

    // Same structure as the first leg, but the value is read from secondOrder.
    group.layoutAnyRow(group.context.getString(R.string.stock_order_label_cross_order2), legTitleStyle, orderContainerStyle) {
      addTitleRes(R.string.stock_order_label_trade_type)
      val rule = LabelStyle.centerRule
      val rule1 = mergeStyle(LabelStyle.normalRule, rule)
      val rule2 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule1)
      val valueView = AppCompatTextView(LGInternals.getContext(this))
      valueView.getYogaNode().flattenAllowed = true
      valueView.initStyle(rule2)
      valueView.isHorizontalScrollBarEnabled = false
      valueView.isVerticalScrollBarEnabled = false
      valueView.yogaStyle { flexGrow = 1f }
      vm.crossOrderResponse.mapOptional { it.secondOrder?.tradeKbn }
          .enumFormat(valueView.context)
          .mapDefault()
          .subscribe(valueView.text())
          .addTo(destroyViewDisposables)
      LGInternals.addView(this, valueView)
    }

    // Last row of the section, so it has no divider. When settlementValidDate is absent, the date
    // formatter shows the yyyymmdde default string resource instead.
    group.layoutRow(group.context.getString(R.string.stock_order_label_cross_settlement_valid_date), titleLabelStyle, addDivider = false) {
      vm.crossOrderResponse.mapOptional { it.settlementValidDate }
          .dateFormat(DateFormatType.YYYYMMDDE, context, defaultString = context.getString(R.string.date_format_yyyymmdde_default))
          .subscribe(text())
          .addTo(destroyViewDisposables)
    }
    // The group is attached to the receiver only after all its rows are built, so it enters the
    // hierarchy complete.
    LGInternals.addView(this, group)
  }

  /**
   * Market, execution condition and expiry are fixed texts for cross orders. Only the quantity,
   * the price and, for reservations, the account type come from crossOrderResponse.
   */
  fun ViewManager.layoutCrossOrderCommonArea(isReservation: Boolean = false) {
    layoutRow(getString(R.string.stock_order_label_order_market_type)) {
      text = getString(R.string.stock_order_label_cross_order_market)
    }
    layoutRow(getString(R.string.order_quantity)) {
      // The quantity uses amountFormat rather than numberFormat(0) as in layoutAmount, followed by
      // the same stock unit suffix.
      vm.crossOrderResponse.mapOptional { it.orderNominal() }
          .amountFormat()
          .unitStockValue(context, vm.stockUnit)
          .subscribe(text())
          .addTo(destroyViewDisposables)
    }
    layoutRow(getString(R.string.order_price)) {
      // orEmpty turns both a missing response and a null price text into an empty string, so the
      // row is blank rather than carrying stale text.
      vm.crossOrderResponse
          .map { it.value?.orderPriceText(context).orEmpty() }
          .subscribe(text())
          .addTo(destroyViewDisposables)
    }
    layoutRow(getString(R.string.stock_order_label_execution_condition)) {
      text = getString(R.string.stock_order_label_cross_order_exec_condition)
    }
    // the account type is shown only for reservation orders
    if (isReservation) {
      layoutRow(getString(R.string.stock_order_label_account_type)) {
        vm.crossOrderResponse.mapOptional { it.spAccKbn() }
            .enumFormat(context, "short")
            .mapDefault()
            .subscribe(text())
            .addTo(destroyViewDisposables)
      }
    }
    layoutRow(getString(R.string.stock_order_label_expired)) {
      setText(R.string.stock_order_label_cross_order_expired)
    }
  }

  /**
   * Despite its name, visible only decides whether the divider is drawn; the row is always added.
   * The sum comes from estGrossAmtSum, is number formatted and then given the yen unit.
   */
  fun ViewManager.layoutCrossOrderEstimateExecutionPrice(visible: Boolean = true) {
    layoutRow(getString(R.string.stock_order_label_estimate_execution_cost_sum), addDivider = visible) {
      vm.crossOrderResponse.mapOptional { it.estGrossAmtSum }
          .numberFormat()
          .unitYen(context)
          .subscribe(text())
          .addTo(destroyViewDisposables)
    }
  }

  /**
   * One leg of a benefit cross order: its trade type and estimated amount. The first leg comes with
   * the list's border; the second (showBorder false) carries the second-order label.
   */
  fun ViewManager.addCrossOrderRow(tradeType: Observable<String>, yenText: Observable<String>, showBorder: Boolean = true) =
      layoutCrossOrderOperation(tradeType, null, yenText, isBenefit = true, firstOrder = showBorder)

  /**
   * Builds one leg as container, then row, then divider. The row holds a fixed-width left column
   * with the leg label and an item area on the right with one line per non-null observable.
   * firstOrder selects the first or second order label; isBenefit selects the column width and the
   * number of blank padding lines.
   */
  fun ViewManager.layoutCrossOrderOperation(tradeType: Observable<String>? = null,
                                            depositAccType: Observable<String>? = null,
                                            estGrossAmt: Observable<String>? = null,
                                            isBenefit: Boolean = false,
                                            firstOrder: Boolean = true) {
    // The width of the leg's label column: 60dp for benefit rows, 79dp otherwise.
    val textWidth = if (isBenefit) 60 else 79
    val container = YogaLayout(LGInternals.getContext(this))
    container.getYogaNode().flattenAllowed = true
    container.initStyle(null)

    // flattenAllowed is set on every container here, letting the Yoga layout flatten these nodes
    // where it can.
    val row = RowContainer(LGInternals.getContext(container))
    row.getYogaNode().flattenAllowed = true
    row.initStyle(null)
    val rowStyle = styleOf {
      flexDirection = YogaFlexDirection.ROW
    }
    // rowStyle is merged onto the shared cross-order row style, adding the row direction.
    row.initStyle(OrderViewStyle.crossOrderRowStyle.merge(rowStyle))

    // left side: order number label
    val left = YogaLayout(LGInternals.getContext(row))
    left.getYogaNode().flattenAllowed = true
    left.initStyle(null)
    // flexShrink 0 with a fixed width keeps the label column at textWidth dp, for example 60dp on
    // a benefit leg, however wide the item area's text is.
    left.yogaStyle { flexShrink = 0f; width = DimensionUtils.dpToPx(it, textWidth) }
    left.addLabelXxsRes(if (firstOrder) R.string.stock_order_label_cross_order1 else R.string.stock_order_label_cross_order2, OrderViewStyle.orderConfirmRowLabelStyle)
    // The empty titles pad the label column: after the label, benefit legs get one blank line and
    // other legs get two, giving two and three lines respectively.
    left.addTitleText("")
    if (!isBenefit) {
      left.addTitleText("")
    }
    LGInternals.addView(row, left)

    // right side: order items
    row.layoutCrossOrderOperationItemArea(tradeType, depositAccType, estGrossAmt)
    LGInternals.addView(container, row)
    container.layoutDivider()
    LGInternals.addView(this, container)
  }

  /**
   * Each non-null observable adds one title plus value row, always in the order trade type,
   * account type, estimated cost. When all three are null the area stays empty but still grows to
   * fill the row.
   */
  private fun ViewManager.layoutCrossOrderOperationItemArea(tradeType: Observable<String>?,
                                                            depositAccType: Observable<String>?,
                                                            estGrossAmt: Observable<String>?) {
    val area = YogaLayout(LGInternals.getContext(this))
    area.getYogaNode().flattenAllowed = true
    area.initStyle(null)
    area.yogaStyle { flexGrow = 1f }

    // Trade type value uses the cross-order value style and, unlike the estimated cost, does not
    // grow.
    if (tradeType != null) {
      val row = RowContainer(LGInternals.getContext(area))
      row.getYogaNode().flattenAllowed = true
      row.initStyle(null)
      row.yogaStyle { flexDirection = YogaFlexDirection.ROW }
      row.addTitleRes(R.string.stock_order_label_trade_type)
      val rule = OrderViewStyle.crossOrderValueStyle
      val rule1 = mergeStyle(LabelStyle.normalRule, rule)
      val rule2 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule1)
      val valueView = AppCompatTextView(LGInternals.getContext(row))
      valueView.getYogaNode().flattenAllowed = true
      valueView.initStyle(rule2)
      valueView.isHorizontalScrollBarEnabled = false
      valueView.isVerticalScrollBarEnabled = false
      tradeType.subscribe(valueView.text())
          .addTo(destroyViewDisposables)
      LGInternals.addView(row, valueView)
      LGInternals.addView(area, row)
    }

    // Account type row, built like the trade type row but titled with the account type label.
    if (depositAccType != null) {
      val row = RowContainer(LGInternals.getContext(area))
      row.getYogaNode().flattenAllowed = true
      row.initStyle(null)
      row.yogaStyle { flexDirection = YogaFlexDirection.ROW }
      row.addTitleRes(R.string.stock_order_label_account_type)
      val rule = OrderViewStyle.crossOrderValueStyle
      val rule1 = mergeStyle(LabelStyle.normalRule, rule)
      val rule2 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule1)
      val valueView = AppCompatTextView(LGInternals.getContext(row))
      valueView.getYogaNode().flattenAllowed = true
      valueView.initStyle(rule2)
      valueView.isHorizontalScrollBarEnabled = false
      valueView.isVerticalScrollBarEnabled = false
      depositAccType.subscribe(valueView.text())
          .addTo(destroyViewDisposables)
      LGInternals.addView(row, valueView)
      LGInternals.addView(area, row)
    }

    // The estimated cost uses the number style and grows to fill the rest of the row, unlike the
    // two rows above.
    if (estGrossAmt != null) {
      val row = RowContainer(LGInternals.getContext(area))
      row.getYogaNode().flattenAllowed = true
      row.initStyle(null)
      row.yogaStyle { flexDirection = YogaFlexDirection.ROW }
      row.addTitleRes(R.string.stock_order_label_estimate_execution_cost)
      val rule = LabelStyle.numberRule.merge(null)
      val rule1 = mergeStyle(LabelStyle.normalRule, rule)
      val rule2 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule1)
      val valueView = AppCompatTextView(LGInternals.getContext(row))
      valueView.getYogaNode().flattenAllowed = true
      valueView.initStyle(rule2)
      valueView.isHorizontalScrollBarEnabled = false
      valueView.isVerticalScrollBarEnabled = false
      valueView.yogaStyle { flexGrow = 1f }
      estGrossAmt.subscribe(valueView.text())
          .addTo(destroyViewDisposables)
      LGInternals.addView(row, valueView)
      LGInternals.addView(area, row)
    }
    LGInternals.addView(this, area)
  }

  /**
   * Last row of its block, so it has no divider. One source feeds two subscriptions, one for the
   * text and one for the colour, so both update on every emission.
   */
  fun ViewManager.layoutCrossOrderProspectivePL() {
    layoutRow(getString(R.string.stock_order_label_prospective_pl), addDivider = false) {
      setAutoResizeEnable(true)
      val prospectivePl = vm.crossOrderResponse.mapOptional { it.prospectivePl }
      // Formatted with zero decimal places, and the second argument to numberFormat is true here,
      // then the yen unit is appended.
      prospectivePl.numberFormat(0, true)
          .unitYen(context)
          .subscribe(text())
          .addTo(destroyViewDisposables)
      prospectivePl.plColor(context)
          .subscribe(color())
          .addTo(destroyViewDisposables)
    }
  }

  /**
   * The container grows to fill the space left and takes DisclaimerStyle. The label uses small
   * text, multi-line flex settings and the shared line spacing multiplier.
   */
  fun ViewManager.layoutDisclaimer() {
    val container = YogaLayout(LGInternals.getContext(this))
    container.getYogaNode().flattenAllowed = true
    container.initStyle(null)
    container.mergeStyleWith(DisclaimerStyle)
    container.yogaStyle { flexGrow = 1f }
    val rule = mergeStyle(LabelStyle.smallRule, null)
    val rule1 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule)
    val view = AppCompatTextView(LGInternals.getContext(container))
    view.getYogaNode().flattenAllowed = true
    view.initStyle(rule1)
    view.isHorizontalScrollBarEnabled = false
    view.isVerticalScrollBarEnabled = false
    view.setFlexMultiLineConfig()
    view.setLineSpacing(0f, VNViewStyle.lineSpacingMultiplier)
    // DisclaimerTextMapper gets the view and this fragment and maps the order input to the text.
    // When it yields nothing, the label is set to an empty string through textWithLayout.
    vm.orderInput.mapOptional(DisclaimerTextMapper(view, this@StockOrderDataOutFragment))
        .mapDefault("")
        .subscribe(view.textWithLayout())
        .addTo(destroyViewDisposables)
    LGInternals.addView(container, view)
    LGInternals.addView(this, container)
  }

  /**
   * Same shape as layoutAccountType, using the execution condition and the full enum format rather
   * than the short one.
   */
  fun ViewManager.layoutExecCondType(useUnderLine: Boolean = true) {
    val context = context ?: return
    layoutRow(context.getString(R.string.stock_order_label_execution_condition), addDivider = useUnderLine) {
      vm.orderInput.execcond()
          .enumFormat(context)
          .mapDefault()
          .subscribe(this.text())
          .addTo(destroyViewDisposables)
    }
  }

  /**
   * Registered during onCreate, so the id exists before onResume can show the alert that uses it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    skipConfirmationDialogId = registerDialogAction("skipConfirmation") {
      // Any answer other than OK, cancel included, pushes false, so the skip flag turns back off.
      // After OK the flag stays true.
      if (it != DialogActionType.OK) vm.skipConfirmationEnabled.onNext(false)
    }
  }

  /**
   * Unlike the other row builders, useUnderLine has no default, so every caller chooses the
   * divider.
   */
  fun ViewManager.layoutExpired(useUnderLine: Boolean) {
    val context = context ?: return
    layoutRow(context.getString(R.string.stock_order_label_expired), addDivider = useUnderLine) {
      vm.orderInput.orderExpDateText(context)
          .subscribe(text())
          .addTo(destroyViewDisposables)
    }
  }

  /**
   * Uses the "short" enum variant and, like layoutAmount, calls Fragment.getString without
   * checking for a context.
   */
  fun ViewManager.layoutOrderConditionType() {
    layoutRow(getString(R.string.stock_order_label_order_type)) {
      vm.orderInput.conditionKbn()
          .enumFormat(context, "short")
          .mapDefault()
          .subscribe(text())
          .addTo(destroyViewDisposables)
    }
  }

  /**
   * The market name is built together with vm.primaryMarket.
   */
  fun ViewManager.layoutOrderMarketType() {
    val context = context ?: return
    layoutRow(getString(R.string.stock_order_label_order_market_type)) {
      vm.orderInput.marketNameWithPrimaryMarket(context, vm.primaryMarket)
          .subscribe(text())
          .addTo(destroyViewDisposables)
    }
  }

  /**
   * Section for the payment reserve settings: trade type, profit width, loss width, execution
   * condition and expiry. The profit and loss rows each show only when the reserve kind has that
   * width, and a missing kind hides both. The whole group follows isViewVisible when one is given,
   * otherwise the kind's isReserved flag.
   */
  fun ViewManager.layoutPaymentReserveArea(isViewVisible: Observable<Boolean>? = null) {
    val group = YogaLayout(LGInternals.getContext(this))
    group.getYogaNode().flattenAllowed = true
    group.initStyle(null)
    group.lgFormSectionHeader(R.string.stock_order_label_payment_reserve_section_header, OrderViewStyle.orderConfirmSectionHeaderStyle)

    group.layoutRow(group.context.getString(R.string.stock_order_label_trade_type), addDivider = true) {
      vm.orderInput.paymentReserveTradeTypeText(context)
          .subscribe(text())
          .addTo(destroyViewDisposables)
    }

    // payment reserve profit width
    val profitRow = group.layoutAnyRow(group.context.getString(R.string.stock_order_label_payment_reserve_profit_width), addDivider = true) {
      val row = RowContainer(LGInternals.getContext(this))
      row.getYogaNode().flattenAllowed = true
      row.initStyle(null)
      row.yogaStyle { flexDirection = YogaFlexDirection.ROW }
      val rule = LabelStyle.numberRule.merge(null)
      val rule1 = mergeStyle(LabelStyle.normalRule, rule)
      val rule2 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule1)
      val view = AppCompatTextView(LGInternals.getContext(row))
      view.getYogaNode().flattenAllowed = true
      view.initStyle(rule2)
      view.isHorizontalScrollBarEnabled = false
      view.isVerticalScrollBarEnabled = false
      view.yogaStyle { flexGrow = 1f }
      // The second argument is true for the profit row; the loss row below passes false.
      val prefixText = vm.orderInput.profitOrLossWidthPrefixText(view.context, true)
      val profitWidth = vm.orderInput.profitWidth().numberFormat()
      // combineLatest emits only once both the prefix and the yen amount have emitted, and then on
      // each change of either. The text is simply the prefix followed by the amount string.
      Observables.combineLatest(prefixText, profitWidth.unitYen(view.context)) { prefix, amount -> prefix + amount }
          .subscribe(view.textWithLayout())
          .addTo(destroyViewDisposables)
      LGInternals.addView(row, view)
      LGInternals.addView(this, row)
    }
    // With no reserve kind, mapDefault(false) hides the profit row.
    vm.orderInput.paymentReserveKbn().mapOptional { it.hasProfitWidth }
        .mapDefault(false)
        .subscribe(profitRow.yogaVisibility())
        .addTo(destroyViewDisposables)

    // payment reserve loss width
    val lossRow = group.layoutAnyRow(group.context.getString(R.string.stock_order_label_payment_reserve_loss_width), addDivider = true) {
      val row = RowContainer(LGInternals.getContext(this))
      row.getYogaNode().flattenAllowed = true
      row.initStyle(null)
      row.yogaStyle { flexDirection = YogaFlexDirection.ROW }
      val rule = LabelStyle.numberRule.merge(null)
      val rule1 = mergeStyle(LabelStyle.normalRule, rule)
      val rule2 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule1)
      val view = AppCompatTextView(LGInternals.getContext(row))
      view.getYogaNode().flattenAllowed = true
      view.initStyle(rule2)
      view.isHorizontalScrollBarEnabled = false
      view.isVerticalScrollBarEnabled = false
      view.yogaStyle { flexGrow = 1f }
      val prefixText = vm.orderInput.profitOrLossWidthPrefixText(view.context, false)
      val lossWidth = vm.orderInput.lossWidth().numberFormat()
      Observables.combineLatest(prefixText, lossWidth.unitYen(view.context)) { prefix, amount -> prefix + amount }
          .subscribe(view.textWithLayout())
          .addTo(destroyViewDisposables)
      LGInternals.addView(row, view)
      LGInternals.addView(this, row)
    }
    // Same rule as the profit row, based on hasLossWidth.
    vm.orderInput.paymentReserveKbn().mapOptional { it.hasLossWidth }
        .mapDefault(false)
        .subscribe(lossRow.yogaVisibility())
        .addTo(destroyViewDisposables)

    group.layoutRow(group.context.getString(R.string.stock_order_label_execution_condition), addDivider = true) {
      vm.orderInput.paymentReserveExecCondCD()
          .enumFormat(context)
          .mapDefault()
          .subscribe(this.text())
          .addTo(destroyViewDisposables)
    }
    // Last row of the section, so it has no divider.
    group.layoutRow(group.context.getString(R.string.stock_order_label_expired), addDivider = false) {
      vm.orderInput.paymentReserveExpDateText(context)
          .subscribe(text())
          .addTo(destroyViewDisposables)
    }

    // an explicit visibility source overrides the payment reserve setting
    val visibility = if (isViewVisible != null) {
      isViewVisible.subscribe(group.yogaVisibility())
    } else {
      vm.orderInput.paymentReserveKbn().mapOptional { it.isReserved }
          .mapDefault(false)
          .subscribe(group.yogaVisibility())
    }
    // Both branches return a Disposable, so exactly one visibility subscription is kept for the
    // group.
    visibility.addTo(destroyViewDisposables)
    LGInternals.addView(this, group)
  }

  /**
   * Shows the price only for conditions that are not triggers. Because mapDefault(false) applies
   * after the negation, a missing condition also hides the row; with no condition, none of the
   * price, reserve price and trigger price rows is shown.
   */
  fun ViewManager.layoutPrice() {
    val context = context ?: return
    val priceRow = layoutRow(context.getString(R.string.order_price)) {
      vm.orderInput.priceText(context)
          .subscribe(text())
          .addTo(destroyViewDisposables)
    }
    vm.orderInput.conditionKbn().mapOptional { !it.isTrigger }
        .mapDefault(false)
        .subscribe(priceRow.yogaVisibility())
        .addTo(destroyViewDisposables)
  }

  fun ViewManager.layoutReservePrice() {
    val context = context ?: return
    // Reserve price row: the price value plus a suffix label. The row is visible only for trigger
    // conditions, so it takes the place of the row built by layoutPrice.
    val reserveRow = layoutAnyRow(context.getString(R.string.stock_order_label_correct_reserve_price)) {
      val row = RowContainer(LGInternals.getContext(this))
      row.getYogaNode().flattenAllowed = true
      row.initStyle(null)
      row.yogaStyle { flexDirection = YogaFlexDirection.ROW }
      val rule = LabelStyle.numberRule.merge(null)
      val rule1 = mergeStyle(LabelStyle.normalRule, rule)
      val rule2 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule1)
      val view = AppCompatTextView(LGInternals.getContext(row))
      view.getYogaNode().flattenAllowed = true
      view.initStyle(rule2)
      view.isHorizontalScrollBarEnabled = false
      view.isVerticalScrollBarEnabled = false
      view.yogaStyle { flexGrow = 1f }
      // The value grows, so the suffix after it stays at the right end of the row.
      vm.orderInput.reservePriceText(context)
          .subscribe(view.textWithLayout())
          .addTo(destroyViewDisposables)
      LGInternals.addView(row, view)

      val rule3 = mergeStyle(LabelStyle.normalRule, null)
      val rule4 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule3)
      val suffixView = AppCompatTextView(LGInternals.getContext(row))
      suffixView.getYogaNode().flattenAllowed = true
      suffixView.initStyle(rule4)
      suffixView.isHorizontalScrollBarEnabled = false
      suffixView.isVerticalScrollBarEnabled = false
      // A missing condition counts as not trigger here, so the suffix falls back to the second
      // string of boolFormat.
      val isTrigger = vm.orderInput.conditionKbn().map { it.value?.isTrigger == true }
      // boolFormat picks its first string for true and its second for false; a trigger condition
      // therefore shows the "exec" text, and any other condition the "correct" text.
      isTrigger
          .boolFormat(context.getString(R.string.stock_order_label_correct_reserve_price_exec),
              context.getString(R.string.stock_order_label_correct_reserve_price_correct))
          .subscribe(suffixView.textWithLayout())
          .addTo(destroyViewDisposables)
      LGInternals.addView(row, suffixView)
      LGInternals.addView(this, row)
    }
    vm.orderInput.conditionKbn().mapOptional { it.isTrigger }
        .mapDefault(false)
        .subscribe(reserveRow.yogaVisibility())
        .addTo(destroyViewDisposables)
  }

  /**
   * The last row, with no divider. The title comes from a message resource, and the switch is the
   * only input on this otherwise read-only screen.
   */
  fun ViewManager.layoutSkipConfirmation() {
    val context = context ?: return
    layoutAnyRow(context.getString(R.string.M6020), addDivider = false) {
      val primaryRule = SwitchStyle.primaryRule
      val skipSwitch = SwitchCompat(LGInternals.getContext(this))
      skipSwitch.getYogaNode().flattenAllowed = true
      skipSwitch.initStyle(null)
      // The switch starts unchecked before the binding below can set it from the view model.
      skipSwitch.isChecked = false
      skipSwitch.setStyle(mergeStyle(SwitchStyle.defaultRule, primaryRule))
      // Joins vm.skipConfirmationEnabled with the switch's checked setter and its checkedChanges
      // stream. The result is not added to any disposable collection here.
      vm.skipConfirmationEnabled.combineGuarded(skipSwitch.checked(), skipSwitch.checkedChanges())
      LGInternals.addView(this, skipSwitch)
    }
  }

  fun ViewManager.layoutTradeType() {
    layoutRow(getString(R.string.stock_order_label_trade_type)) {
      vm.orderInput.tradeKbn()
          .enumFormat(context)
          .mapDefault()
          .subscribe(text())
          .addTo(destroyViewDisposables)
    }
  }

  /**
   * Trigger price row: the price in yen plus a suffix naming the direction. It is visible only for
   * trigger conditions, like layoutReservePrice.
   */
  fun ViewManager.layoutTriggerPrice() {
    val context = context ?: return
    val triggerRow = layoutAnyRow(context.getString(R.string.stock_order_label_trigger_price)) {
      val row = RowContainer(LGInternals.getContext(this))
      row.getYogaNode().flattenAllowed = true
      row.initStyle(null)
      row.yogaStyle { flexDirection = YogaFlexDirection.ROW }
      val rule = LabelStyle.numberRule.merge(null)
      val rule1 = mergeStyle(LabelStyle.normalRule, rule)
      val rule2 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule1)
      val view = AppCompatTextView(LGInternals.getContext(row))
      view.getYogaNode().flattenAllowed = true
      view.initStyle(rule2)
      view.isHorizontalScrollBarEnabled = false
      view.isVerticalScrollBarEnabled = false
      view.yogaStyle { flexGrow = 1f }
      vm.orderInput.triggerPrice()
          .numberFormat()
          .unitYen(context)
          .subscribe(view.textWithLayout())
          .addTo(destroyViewDisposables)
      LGInternals.addView(row, view)

      val rule3 = mergeStyle(LabelStyle.normalRule, null)
      val rule4 = mergeStyle(LabelStyle.textRule, LabelStyle.baseRule, rule3)
      val suffixView = AppCompatTextView(LGInternals.getContext(row))
      suffixView.getYogaNode().flattenAllowed = true
      suffixView.initStyle(rule4)
      suffixView.isHorizontalScrollBarEnabled = false
      suffixView.isVerticalScrollBarEnabled = false
      // A buy order shows the upper text and a sell order the lower text. A missing trade kind
      // defaults to true, so it also shows the upper text.
      vm.orderInput.tradeKbn().mapOptional { it?.isBuy }
          .mapDefault(true)
          .boolFormat(context.getString(R.string.stock_order_label_trigger_price_upper),
              context.getString(R.string.stock_order_label_trigger_price_lower))
          .subscribe(suffixView.textWithLayout())
          .addTo(destroyViewDisposables)
      LGInternals.addView(row, suffixView)
      LGInternals.addView(this, row)
    }
    // Same visibility rule as the reserve price row: a missing condition hides it.
    vm.orderInput.conditionKbn().mapOptional { it.isTrigger }
        .mapDefault(false)
        .subscribe(triggerRow.yogaVisibility())
        .addTo(destroyViewDisposables)
  }

  /**
   * Runs on every resume, and its subscription is kept in pauseDisposables, so each resume starts
   * a fresh watch on the skip flag.
   */
  override fun onResume() {
    super.onResume()
    // optionalValue may return null, and then the request flag is left alone.
    val input: BaseOrderInput? = vm.orderInput.optionalValue()
    // The flag is copied only at resume; later changes of skipConfirmationEnabled are not written
    // into the input by this code.
    input?.requestSkipConfirm = vm.skipConfirmationEnabled.someValue()
    // ask for confirmation whenever skipping the confirmation gets switched on
    vm.skipConfirmationEnabled
        .distinctUntilChanged()
        .skip(1)
        .subscribe {
          // Example: the flag is false at resume, and the user turns the switch on. The first
          // value, false, is dropped by skip(1), and true passes distinctUntilChanged, so the
          // alert is shown. Turning the switch off again emits false and shows nothing. Cancel on
          // the alert resets the flag through the onCreate callback.
          if (it) {
            getRouter()?.showAlert(
                dialogId = skipConfirmationDialogId,
                message = ResourceMessages.formatMessage(R.string.M6027),
                defaultButtonTitle = getString(R.string.lg_ui_common_ok),
                cancelButtonTitle = getString(R.string.lg_ui_common_cancel)
            )
          }
        }.addTo(pauseDisposables)
  }
}
