/*
 * Shows a read-only confirmation form for cancelling a stock order and, once the user confirms,
 * posts the cancellation and routes to the completion modal. The form body holds three sibling
 * sections: a regular order section, a cross order section and an actual trade section. The view
 * model's observables choose which section is shown and supply each row's text. Every subscription
 * made while laying out rows goes into destroyViewDisposables, so it ends with the view.
 * Confirming runs onPreExecute's guards, then withPostAndNextFragment; an OK result from the
 * dialog registered under changeSessionIdDialogId runs onPreExecute again.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common

import android.os.Bundle
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.rx.execNominalText
import jp.ne.alravel.varadero.extensions.rx.marketCodeTextByExecCondType
import jp.ne.alravel.varadero.extensions.rx.oldOrderTriggerPriceText
import jp.ne.alravel.varadero.extensions.rx.orderConditionText
import jp.ne.alravel.varadero.extensions.rx.orderDateText
import jp.ne.alravel.varadero.extensions.rx.orderExpDateTextByExecCondType
import jp.ne.alravel.varadero.extensions.rx.orderLossWidthText
import jp.ne.alravel.varadero.extensions.rx.orderNominalText
import jp.ne.alravel.varadero.extensions.rx.orderPriceText
import jp.ne.alravel.varadero.extensions.rx.orderProfitWidthText
import jp.ne.alravel.varadero.extensions.rx.orderReservePriceText
import jp.ne.alravel.varadero.extensions.rx.orderStatusText
import jp.ne.alravel.varadero.extensions.rx.paymentReserveExpDateText
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.service.TradeInfoCacheHolder
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.order.TradePinInputUI
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.common.uiHostView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaLayout
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.views.addFormSeparator
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.common.DialogActionType

/**
 * As a ToolbarHost, the fragment gets the toolbar through attachToolbar; the view model is built
 * in createVm from the router argument.
 */
class OrderCancelConfirmFragment : CancelOrderBaseFragment<OrderCancelConfirmViewModel>(), ToolbarHost {
  /**
   * Used only in onResume to log a screen view.
   */
  private val trackingUtil: TrackingUtil by instance()
  /**
   * Cleared in onPreExecute after every guard passes and before the cancel request is posted.
   */
  private val cacheHolder: TradeInfoCacheHolder by instance()

  /**
   * Fragment-bound id; onCreate compares it with the first element of each DialogManager result,
   * so only dialogs opened under this id trigger a retry.
   */
  private val changeSessionIdDialogId by registerFragmentBoundId("BaseOrderCancelConfirmFragment:changeSessionIdDialogId")

  /** The id under which this screen's dialog results arrive. */
  fun requestKey(): String = changeSessionIdDialogId

  /**
   * The title is computed once from the values present at this call and is not subscribed, so
   * later changes to orderExecution do not retitle the toolbar.
   */
  override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
    customizeToolbarForClosableModel(toolbar)
    // Toolbars of any other type get only the closable customization; the order setup and title
    // apply only to DefaultNavigationToolbar.
    if (toolbar is DefaultNavigationToolbar) {
      setupOrderToolbar(toolbar, vm.orderViewType)
      val trade = vm.orderExecution.evaluateValue().value?.tradeKbn
      val execCond = vm.orderViewParam.execConditionType
      // If either the trade kind or the execution condition is null, the title set by
      // setupOrderToolbar is kept.
      if (trade != null && execCond != null) {
        val title = (vm.orderViewType).orderCancelConfirmNavigationTitle(toolbar.context, trade, execCond)
        toolbar.setTitle(title)
      }
    }
  }

  /**
   * Builds the three alternative sections in order. Example: isCrossOrder=false and
   * isActualTrade=true gives true from combineLatest, which not() turns to false, so the regular
   * section is hidden and only the actual trade section shows. If both flags are true, the cross
   * and actual trade sections show together.
   */
  override fun ViewManager.layoutFormBody() {
    yogaLayout {
      addFormSeparator(style = OrderViewStyle.separatorStyle)

      yogaLayout {
        layoutOrderDateText()
        layoutOrderTradeTypeText(vm.orderExecution.mapOptional { it?.tradeKbn?.displayName(context) }.mapDefault())
        layoutOrderConditionType(vm.orderExecution.orderConditionText(context))
        // The row is built first and passed to let, so its visibility can be bound apart from its
        // text; it hides while isVisibleForOrderPrice emits false.
        layoutRow(getString(R.string.order_price)) {
          vm.orderExecution.orderPriceText(context)
            .subscribe(text())
            .addTo(destroyViewDisposables)
        }.let { view ->
          vm.isVisibleForOrderPrice
            .subscribe(view.yogaVisibility())
            .addTo(destroyViewDisposables)
        }

        layoutOrderTriggerPriceText()
        layoutOrderCorrectReservePriceText()
        layoutOrderQuantity(vm.orderExecution.orderNominalText(context, vm.stockSubject))
        layoutOrderExecQuantity(vm.orderExecution.execNominalText(context, vm.stockSubject))
        layoutOrderMarketText(vm.orderExecution.marketCodeTextByExecCondType(context, vm.stockSubject))
        layoutOrderDepositAccTypeText(vm.orderExecution.mapOptional { it.depositAccKbn?.displayName(context) }.mapDefault())
        layoutOrderExecConditionTypeText(vm.orderExecution.mapOptional { it.execCondKbn?.displayName(context) }.mapDefault())
        layoutOrderExpiredText(vm.orderExecution.orderExpDateTextByExecCondType(context))
        layoutOrderStatusText(vm.orderExecution.orderStatusText(context)) // 注文状況
        layoutPaymentReserveArea()
        // Shown only when neither the cross order nor the actual trade section is shown
        Observables.combineLatest(vm.isCrossOrder, vm.isActualTrade) { isCrossOrder, isActualTrade -> isCrossOrder || isActualTrade }
          .not()
          .subscribe(yogaVisibility())
          .addTo(destroyViewDisposables)
      }

      yogaLayout {
        // First leg of a cross order, read from crossOrderInfo; the second leg reads
        // crossOrderInfo2.
        lgFormSectionHeader(R.string.stock_order_label_cross_order1, OrderViewStyle.orderConfirmSectionHeaderStyle)

        // No divider here because the nested layout below starts with its own divider, and that
        // divider appears only when the account row beside it does.
        layoutOrderTradeTypeText(vm.crossOrderInfo.mapOptional { it?.tradeKbn?.displayName(context) }.mapDefault(), false)

        yogaLayout { // cross
          layoutDivider()
          layoutOrderDepositAccTypeText(vm.crossOrderInfo.mapOptional { it.depositAccKbn?.displayName(context) }.mapDefault(), false)

          // Per-leg account rows hide for benefit cross orders, while the common section's account
          // row shows under the opposite condition, so exactly one account-type source is visible.
          vm.isBenefitCrossOrder
            .not()
            .subscribe(yogaVisibility())
            .addTo(destroyViewDisposables)
        }

        lgFormSectionHeader(R.string.stock_order_label_cross_order2, OrderViewStyle.orderConfirmSectionHeaderStyle)

        // Same layout as the first leg, bound to crossOrderInfo2 and hidden under the same benefit
        // condition.
        layoutOrderTradeTypeText(vm.crossOrderInfo2.mapOptional { it?.tradeKbn?.displayName(context) }.mapDefault(), false)
        yogaLayout { // cross
          layoutDivider()
          layoutOrderDepositAccTypeText(vm.crossOrderInfo2.mapOptional { it.depositAccKbn?.displayName(context) }.mapDefault(), false)

          vm.isBenefitCrossOrder
            .not()
            .subscribe(yogaVisibility())
            .addTo(destroyViewDisposables)
        }

        // cross order common
        lgFormSectionHeader(R.string.stock_order_label_cross_order_common, OrderViewStyle.orderConfirmSectionHeaderStyle)

        // The common block reads the shared fields from orderExecution, not from either leg.
        layoutOrderDateText()
        layoutRow(getString(R.string.order_price)) {
          vm.orderExecution.orderPriceText(context)
            .subscribe(text())
            .addTo(destroyViewDisposables)
        }
        layoutOrderQuantity(vm.orderExecution.orderNominalText(context, vm.stockSubject))
        layoutOrderExecQuantity(vm.orderExecution.execNominalText(context, vm.stockSubject))
        // The market is a fixed resource string rather than derived from the order.
        layoutOrderMarketText(stringSubject(getString(R.string.stock_order_label_cross_order_market)))
        layoutOrderExecConditionTypeText(vm.orderExecution.mapOptional { it.execCondKbn?.displayName(context) }.mapDefault())
        // Visible only for benefit cross orders, which mirrors the per-leg rows hidden at the two
        // nested layouts above.
        layoutOrderDepositAccTypeText(vm.orderExecution.mapOptional { it.depositAccKbn?.displayName(context) }.mapDefault()).let { view ->
          vm.isBenefitCrossOrder
            .subscribe(view.yogaVisibility())
            .addTo(destroyViewDisposables)
        }
        layoutOrderExpiredText(vm.orderExecution.orderExpDateTextByExecCondType(context))
        layoutOrderStatusText(vm.orderExecution.orderStatusText(context))
        // The receiver is the enclosing cross-order layout, so this flag shows or hides the whole
        // section, headers included.
        vm.isCrossOrder
          .subscribe(yogaVisibility())
          .addTo(destroyViewDisposables)
      }

      // Actual trade section: a shorter row set with no price, executed quantity or execution
      // condition, shown only while isActualTrade emits true.
      yogaLayout {
        layoutOrderDateText()
        layoutOrderTradeTypeText(vm.orderExecution.mapOptional { it?.tradeKbn?.displayName(context) }.mapDefault())
        layoutOrderQuantity(vm.orderExecution.orderNominalText(context, vm.stockSubject))
        layoutOrderMarketText(vm.orderExecution.marketCodeTextByExecCondType(context, vm.stockSubject))
        layoutOrderDepositAccTypeText(vm.orderExecution.mapOptional { it.depositAccKbn?.displayName(context) }.mapDefault())
        layoutOrderExpiredText(vm.orderExecution.orderExpDateTextByExecCondType(context))
        layoutOrderStatusText(vm.orderExecution.orderStatusText(context))

        vm.isActualTrade
          .subscribe(yogaVisibility())
          .addTo(destroyViewDisposables)
      }

      addFormSeparator(style = OrderViewStyle.separatorStyle)

      // The PIN input is bound to destroyViewDisposables like every row, so its subscriptions are
      // disposed together with the view.
      uiHostView(TradePinInputUI(vm.tradePinInput)) {
        ui.addToComposite(destroyViewDisposables)
      }
    }
  }

  /**
   * Nested inside the regular section, so it is hidden whenever that section is. It is also gated
   * by isVisibleForPaymentReserve, and the profit and loss width rows each carry their own flag.
   */
  private fun ViewManager.layoutPaymentReserveArea() {
    yogaLayout {
      lgFormSectionHeader(R.string.stock_order_label_payment_reserve_section_header, OrderViewStyle.orderConfirmSectionHeaderStyle)

      yogaLayout { // payment reserve area
        layoutOrderTradeTypeText(
          vm.orderExecution.mapOptional { it?.tradeKbn?.displayName(context) }
            .mapDefault(),
        )

        // The method text comes from paymentReserveKbn rather than from the order's own trade
        // fields.
        layoutPaymentReserveMethod(
          vm.orderExecution.mapOptional {
            it?.paymentReserveKbn?.displayName(context)
          }.mapDefault(),
        ) // 決済予約方法

        // The text observable is built before the row and subscribed inside it; the wrapping
        // layout exists so isVisibleForPaymentReserveProfitWidth can hide the row.
        yogaLayout { // profit width
          val profitWidth = vm.orderExecution
            .orderProfitWidthText(context)
          layoutRow(getString(R.string.stock_order_label_payment_reserve_profit_width)) {
            profitWidth
              .subscribe(text())
              .addTo(destroyViewDisposables)
          }
          vm.isVisibleForPaymentReserveProfitWidth
            .subscribe(yogaVisibility())
            .addTo(destroyViewDisposables)
        }
        // Same pattern as the profit width row, gated by isVisibleForPaymentReserveLossWidth.
        yogaLayout { // loss width
          val lossWidth = vm.orderExecution
            .orderLossWidthText(context)
          layoutRow(getString(R.string.stock_order_label_payment_reserve_loss_width)) {
            lossWidth
              .subscribe(text())
              .addTo(destroyViewDisposables)
          }
          vm.isVisibleForPaymentReserveLossWidth
            .subscribe(yogaVisibility())
            .addTo(destroyViewDisposables)
        }
        // Reuses the execution-condition row, but fed from paymentReserveExecCondCD instead of
        // execCondKbn.
        layoutOrderExecConditionTypeText(vm.orderExecution.mapOptional { it?.paymentReserveExecCondCD?.displayName(context) }.mapDefault()) // 決済予約執行条件
        // Last row of the area, so it is drawn without a divider.
        layoutOrderExpiredText(
          vm.orderExecution
            .paymentReserveExpDateText(context),
          false,
        ) // 有効期限
      }

      vm.isVisibleForPaymentReserve
        .subscribe(yogaVisibility())
        .addTo(destroyViewDisposables)
    }
  }

  /**
   * Each row helper below has the same shape: it subscribes the given text to the row's text view
   * and registers the disposable. Helpers that return the YogaLayout let callers bind visibility
   * afterwards.
   */
  fun ViewManager.layoutOrderConditionType(content: Observable<String>) {
    layoutRow(getString(R.string.stock_order_label_order_type)) {
      content.subscribe(text()).addTo(destroyViewDisposables)
    }
  }

  /**
   * Wraps the row in its own layout so isVisibleForReservePrice can hide both the value and the
   * sub label together.
   */
  fun ViewManager.layoutOrderCorrectReservePriceText(): YogaLayout = yogaLayout {
    val reservePrice = vm.orderExecution.orderReservePriceText(context)
    val title = getString(R.string.stock_order_label_correct_reserve_price)
    // A missing order value or one whose isTriggerOrder is false or null maps to false. Example: a
    // null value gives false, which selects the correct-price sub label; true selects the exec
    // label.
    val isTrigger = vm.orderExecution.map { it.value?.isTriggerOrder == true }
    val priceLabel = isTrigger.boolFormat(
      context.getString(R.string.stock_order_label_correct_reserve_price_exec),
      context.getString(R.string.stock_order_label_correct_reserve_price_correct),
    )
    layoutRowWithSubLabel(title) { valueView, subLabelView ->
      reservePrice.subscribe(valueView.text()).addTo(destroyViewDisposables)
      priceLabel.subscribe(subLabelView.text()).addTo(destroyViewDisposables)
    }
    vm.isVisibleForReservePrice
      .subscribe(yogaVisibility())
      .addTo(destroyViewDisposables)
  }

  fun ViewManager.layoutOrderDateText(): YogaLayout =
    layoutRow(getString(R.string.stock_order_label_order_date)) {
      vm.orderExecution.orderDateText(context).subscribe(text()).addTo(destroyViewDisposables)
    }

  /**
   * withBorder defaults to true and is passed as addDivider. The cross-order leg rows pass false
   * because their divider comes from layoutDivider.
   */
  fun ViewManager.layoutOrderDepositAccTypeText(content: Observable<String>, withBorder: Boolean = true): YogaLayout =
    layoutRow(getString(R.string.stock_order_label_account_type), addDivider = withBorder) {
      content.subscribe(text()).addTo(destroyViewDisposables)
    }

  fun ViewManager.layoutOrderExecConditionTypeText(content: Observable<String>) {
    layoutRow(getString(R.string.stock_order_label_execution_condition)) {
      content.subscribe(text()).addTo(destroyViewDisposables)
    }
  }

  /**
   * The footer button always uses the cancel-confirm text and confirmFooterButtonStyle; the title
   * and rule given by the caller do not affect it.
   */
  override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
    layoutFooterView(
      getString(R.string.stock_order_cancel_button_confirm),
      OrderViewStyle.confirmFooterButtonStyle,
    )
  }

  fun ViewManager.layoutOrderExecQuantity(content: Observable<String>) {
    layoutRow(getString(R.string.stock_order_label_ordered_exec_quantity)) {
      content.subscribe(text()).addTo(destroyViewDisposables)
    }
  }

  /**
   * withBorder is passed through as addDivider; the payment reserve area passes false because this
   * row closes it.
   */
  fun ViewManager.layoutOrderExpiredText(content: Observable<String>, withBorder: Boolean = true) {
    layoutRow(getString(R.string.stock_order_label_expired), addDivider = withBorder) {
      content.subscribe(text()).addTo(destroyViewDisposables)
    }
  }

  fun ViewManager.layoutOrderMarketText(content: Observable<String>) {
    layoutRow(getString(R.string.stock_order_label_order_market_type)) {
      content.subscribe(text()).addTo(destroyViewDisposables)
    }
  }

  fun ViewManager.layoutOrderQuantity(content: Observable<String>) {
    layoutRow(getString(R.string.stock_order_label_ordered_quantity)) {
      content.subscribe(text()).addTo(destroyViewDisposables)
    }
  }

  /**
   * Always drawn without a divider because it is the last row of every section that uses it.
   */
  fun ViewManager.layoutOrderStatusText(content: Observable<String>) {
    layoutRow(getString(R.string.stock_order_label_ordered_status_type), addDivider = false) {
      content.subscribe(text()).addTo(destroyViewDisposables)
    }
  }

  fun ViewManager.layoutOrderTradeTypeText(content: Observable<String>, withBorder: Boolean = true): YogaLayout =
    layoutRow(getString(R.string.stock_order_label_trade_type), addDivider = withBorder) {
      content.subscribe(text()).addTo(destroyViewDisposables)
    }

  /**
   * The sub label is fixed at layout time from isBuy: buy gives the upper label and any other type
   * gives the lower one. stringSubject makes it a constant stream, so it never changes while the
   * view lives.
   */
  fun ViewManager.layoutOrderTriggerPriceText(): YogaLayout = yogaLayout {
    val triggerPrice = vm.orderExecution.oldOrderTriggerPriceText(context)
    val title = getString(R.string.stock_order_label_trigger_price_short)
    val labelRes = if (vm.orderViewType.isBuy()) R.string.stock_order_label_trigger_price_upper else R.string.stock_order_label_trigger_price_lower
    val triggerLabel = stringSubject(getString(labelRes))
    layoutRowWithSubLabel(title) { valueView, subLabelView ->
      triggerPrice.subscribe(valueView.text()).addTo(destroyViewDisposables)
      triggerLabel.subscribe(subLabelView.text()).addTo(destroyViewDisposables)
    }
    vm.isVisibleForTriggerPrice
      .subscribe(yogaVisibility())
      .addTo(destroyViewDisposables)
  }

  fun ViewManager.layoutPaymentReserveMethod(content: Observable<String>) {
    layoutRow(getString(R.string.stock_order_label_payment_reserve_type)) {
      content.subscribe(text()).addTo(destroyViewDisposables)
    }
  }

  override fun isNetworkErrorHandled(): Boolean = true

  /**
   * confirmSubject is set to true before postCancelOrder runs. Navigation happens only after
   * postCancelOrder returns, so a failure skips it; errorHandler is passed to withLoading under
   * the key "post".
   */
  override fun withPostAndNextFragment(nextNavigationPath: String) {
    withLoading(key = "post", errorHandler = errorHandler) {
      vm.confirmSubject.onNext(true)
      val order = vm.postCancelOrder()
      navigateToNextWithOrder(nextNavigationPath, order)
    }
  }

  /**
   * Builds the next screen's parameter from the values the subjects currently hold. The response
   * may be null, and the last argument is always null. When getRouter() returns null, no
   * navigation happens.
   */
  fun navigateToNextWithOrder(nextNavigationPath: String, order: ChangeOrderInput) {
    val orderViewParam = StockOrderViewParam.ofChangeOrder(
      vm.orderViewType,
      vm.responseSubject.optionalValue,
      order,
      vm.stockSubject.someValue.value,
      vm.tradeStockSubject.someValue.value,
      null,
    )
    getRouter()?.navigate(this, nextNavigationPath, orderViewParam)
  }

  /**
   * A missing arguments bundle, an argument that is not a StockOrderViewParam, or a null
   * orderViewType all end in the thrown Error, so the fragment cannot get a view model without a
   * view type.
   */
  override fun createVm(kodein: Kodein): OrderCancelConfirmViewModel {
    val orderViewParam = arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam

    val viewType = orderViewParam?.orderViewType
    if (viewType != null) {
      return OrderCancelConfirmViewModel(requireContext(), kodein, viewType)
    }

    throw Error("BaseOrderCancelConfirmFragment.initializeViewModel No Response Error.")
  }

  /**
   * The response is seeded from the view param only when responseSubject is still empty, so a
   * value already present is never overwritten.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Restore the response from the view param unless it has been set already
    val orderExecution = vm.orderViewParam.orderDetailExecutionInfo
    if (orderExecution != null && vm.responseSubject.optionalValue == null) {
      vm.responseSubject.onNextOptional(orderExecution)
    }
    // Results are filtered by this fragment's dialog id. The OK check awaits the
    // DialogResultProvider's result in the main scope; a second element of any other type casts to
    // null and does nothing. On OK, onPreExecute runs again with all its guards. The subscription
    // lives in destroyDisposables, not destroyViewDisposables.
    DialogManager.subject
      .subscribe { result ->
        if (result.first == changeSessionIdDialogId) launchInMainScope {
          if ((result.second as? DialogResultProvider)?.result?.await() == DialogActionType.OK) {
          onPreExecute()
        }
        }
      }
      ?.addTo(destroyDisposables)
  }

  /**
   * Logs a screen view on every resume, but only when both the trade kind and the execution
   * condition are non-null, which are the same inputs the toolbar title uses.
   */
  override fun onResume() {
    super.onResume()

    val trade = vm.orderExecution.evaluateValue().value?.tradeKbn
    val execCond = vm.orderViewParam.execConditionType
    if (trade != null && execCond != null) {
      val title = (vm.orderViewType).orderCancelConfirmTrackingTitle(requireContext(), trade, execCond)
      trackingUtil.logScreenView(title, javaClass.simpleName)
    }
  }

  /**
   * The guards run in order and the first that returns false stops the flow. The trade cache is
   * cleared only after all three pass and before the request is posted, then the flow continues to
   * the cancel-complete modal route.
   */
  override fun onPreExecute() {
    if (!isOrderAllowed()) return
    if (!checkCredentialValid()) return
    if (!checkNoDuplicatedOrder()) return

    cacheHolder.clear()
    withPostAndNextFragment("modal/cancel_order_complete")
  }
}
