/*
 * Shows the confirmation screen for correcting an existing stock or margin order, and sends the
 * corrected input on to the completion screen. createVm reads the order type from the router
 * argument, and onCreate seeds vm.changeOrderInput and vm.orderDetailExecutionInfo from the view
 * param before the form reads them. layoutFormBody builds rows bound to view-model streams, and
 * each price section switches between a plain row and an old/new row. A skip-confirmation switch
 * drives vm.skipConfirmationEnabled, and onResume copies that flag into the input and asks for
 * confirmation when it turns on. onPreExecute runs its checks, clears the trade cache and then
 * calls withPostAndNextFragment, which executes the order and pushes the completion route.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.os.Bundle
import android.view.ViewManager
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.widget.checked
import com.jakewharton.rxbinding2.widget.checkedChanges
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.extensions.rx.execNominalText
import jp.ne.alravel.varadero.extensions.rx.marketCodeText
import jp.ne.alravel.varadero.extensions.rx.newPriceText
import jp.ne.alravel.varadero.extensions.rx.newReservePriceText
import jp.ne.alravel.varadero.extensions.rx.newTriggerPriceText
import jp.ne.alravel.varadero.extensions.rx.orderConditionText
import jp.ne.alravel.varadero.extensions.rx.orderDateText
import jp.ne.alravel.varadero.extensions.rx.orderExpDateText
import jp.ne.alravel.varadero.extensions.rx.orderNominalText
import jp.ne.alravel.varadero.extensions.rx.orderStatusText
import jp.ne.alravel.varadero.extensions.rx.paymentReserveExpDateText
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.models.extensions.paymentReCancelCorrectKbn
import jp.ne.alravel.varadero.service.TradeInfoCacheHolder
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseOrderLayouts
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.toBehaviorSubject
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.mixin.registerFragmentBoundId
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.setDivider

/**
 * 確認画面
 */
class OrderCorrectConfirmFragment : BaseOrderCorrectFragment<OrderCorrectConfirmViewModel>(),
    BaseOrderLayouts, ToolbarHost {

    /* サービス */
    private val cacheHolder: TradeInfoCacheHolder by instance()

    /* ダイアログID */
    private val changeSessionIdDialogId: String by registerFragmentBoundId("OrderCorrectConfirmFragment:changeSessionIdDialogId")

    /** The id of the dialog whose OK takes the user back from this screen. */
    val resultTag: String get() = changeSessionIdDialogId
    /**
     * Assigned in onCreate by registerDialogAction, so it is always set before onResume passes it to
     * showAlert.
     */
    private lateinit var skipConfirmationDialogId: String

    /* 確認省略選択 */
    private fun ViewManager.layoutSkipConfirmation() {
        // With no context attached the switch row is not built at all.
        val title = context?.getString(R.string.M6020) ?: return
        layoutOptionRow(title, showSeparator = false) {
            val switchRule = SwitchStyle.primaryRule
            lgView(::SwitchCompat) {
                isChecked = false
                // primaryRule is merged over defaultRule, so its entries take precedence wherever
                // both set the same property.
                setStyle(SwitchStyle.defaultRule.mergeStyle(switchRule))
                // Ties the switch's checked() and checkedChanges() to vm.skipConfirmationEnabled,
                // the same flag that onResume reads and that a cancelled dialog in onCreate sets
                // back to false.
                vm.skipConfirmationEnabled.combineGuarded(checked(), checkedChanges())
            }
        }
    }

    /**
     * Marks the screen as confirming, gets the corrected input from vm.execOrder and navigates
     * with it, all inside one withLoading call keyed "post". A failure inside the block goes to
     * errorHandler.
     */
    override fun withPostAndNextFragment(nextNavigationPath: String) {
        withLoading(key = "post", errorHandler = errorHandler) {
            /* 確認中フラグ */
            vm.confirmSubject.onNext(true)

            /* 注文入力データ取得 */
            val input = vm.execOrder()

            /* 次のフラグメントに遷移 */
            navigateToNext(nextNavigationPath, input)
        }
    }

    /* isNetworkErrorHandled */
    override fun isNetworkErrorHandled(): Boolean
        = true

    /* ToolbarHost */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // Only a DefaultNavigationToolbar is configured, using the order type. Any other toolbar
        // is left unchanged.
        when (toolbar) {
            is DefaultNavigationToolbar -> setupOrderToolbar(toolbar, vm.orderViewType)

            else -> Unit
        }
    }

    /* 次のフラグメントに遷移 */
    fun navigateToNext(nextNavigationPath: String, order: ChangeOrderInput) {
        /* 遷移パラメータ作成 */
        val param = StockOrderViewParam.create(
            vm.orderViewType,
            orderedResponse = vm.orderDetailExecutionInfo.optionalValue(),
            changeOrderInput = order,
            stockSubject = vm.stockSubject.someValue().value,
            tradeStockSubject = vm.tradeStockSubject.someValue().value,
            credentialDto = vm.credentialSubject.optionalValue()
        )

        /* 遷移 */
        getRouter()?.pushState(this, nextNavigationPath, param)
    }

    /**
     * Whatever title and rule are passed, the footer is built with the confirm-button string and
     * confirmFooterButtonStyle.
     */
    override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
        /* フッター */
        layoutFooterView(
            getString(R.string.stock_order_correct_confirm_button_confirm),
            OrderViewStyle.confirmFooterButtonStyle
        )
    }

    /**
     * Lays out the read-only order summary top to bottom. Each row is fed by an observable from
     * the view model, and every subscription is added to destroyViewDisposables so it ends with
     * the view.
     */
    override fun ViewManager.layoutFormBody() {
        /* フォームボディ */
        lgView {
            setDivider(style = OrderViewStyle.separatorStyle)

            /* 注文日 */
            layoutOrderDateText(vm.changeOrderInput.orderDateText(context))

            /* 取引種別 */
            layoutOrderTradeTypeText(vm.changeOrderInput.mapOptional { it.tradeTypeText(context) }.unwrap())

            /* 注文条件 */
            layoutOrderConditionType(vm.changeOrderInput.orderConditionText(context))

            /* 注文価格 */
            lgView {
                // it.value is nullable, so an absent input counts as "not changed" and the plain
                // label row is shown.
                val isChanged = vm.changeOrderInput.map { it.value?.orderPriceChanged() == true }
                // The previous price comes from vm.paymentReserve. With no value it becomes an
                // empty string rather than null.
                val oldPrice = vm.paymentReserve.map { it.value?.priceText(context).orEmpty() }
                val orderPriceLabel = getString(R.string.order_price)
                val labelRow = layoutLabelRow(
                    title = orderPriceLabel,
                    content = orderPriceContent(oldPrice, this@OrderCorrectConfirmFragment)
                )
                // The plain row and the old/new row are shown by the same isChanged stream, one
                // negated. For example, when orderPriceChanged() is true, the correct row appears
                // and the label row is hidden.
                isChanged.not().subscribe(labelRow.yogaVisibility()).addTo(destroyViewDisposables)
                isChanged.subscribe(
                    layoutCorrectRow(
                        title = orderPriceLabel,
                        oldValue = oldPrice,
                        newValue = vm.changeOrderInput.newPriceText(context)
                    ).yogaVisibility()
                ).addTo(destroyViewDisposables)
                // The whole price block also follows isVisibleForOrderPrice, which overrides the
                // inner rows when it hides the block.
                vm.isVisibleForOrderPrice.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
            }

            /* 逆指値 */
            lgView {
                val isChanged = vm.changeOrderInput.map { it.value?.triggerPriceChanged() == true }
                // The old trigger price is taken from paymentReserve, unwrapped and formatted with
                // the yen unit. It feeds both the plain row and the old side of the correct row.
                val oldPrice = vm.paymentReserve.mapOptional { it?.triggerPrice }.unwrap().unitYen(context)
                val triggerPriceLabel = getString(R.string.stock_order_label_trigger_price_short)
                /* 買注文は以上、売注文は以下 */
                val labelRes = if (vm.orderViewType.isBuy()) R.string.stock_order_label_trigger_price_upper
                else R.string.stock_order_label_trigger_price_lower
                // The condition label is fixed when the view is built: the upper label for buy
                // types and the lower label for everything else. The same subject is passed as
                // both the old and the new label.
                val conditionLabel = getString(labelRes).toBehaviorSubject()
                val optionRow = layoutOptionRow(
                    title = triggerPriceLabel,
                    content = triggerPriceContent(oldPrice, conditionLabel, this@OrderCorrectConfirmFragment)
                )
                // Same swap as the price block: unchanged shows the option row, changed shows the
                // correct row.
                isChanged.not().subscribe(optionRow.yogaVisibility()).addTo(destroyViewDisposables)
                isChanged.subscribe(
                    layoutCorrectRow(
                        title = triggerPriceLabel,
                        oldValue = oldPrice,
                        newValue = vm.changeOrderInput.newTriggerPriceText(context),
                        oldValueLabel = conditionLabel,
                        newValueLabel = conditionLabel
                    ).yogaVisibility()
                ).addTo(destroyViewDisposables)
                // The trigger block is visible only while isVisibleForTriggerPrice emits true.
                vm.isVisibleForTriggerPrice.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
            }

            /* 予約 */
            lgView {
                val isChanged = vm.changeOrderInput.map { it.value?.reservePriceChanged() == true }
                val oldPrice = vm.paymentReserve.map { it.value?.reservePriceText(context).orEmpty() }
                val orderReserveLabel = getString(R.string.stock_order_label_correct_reserve_price)
                // isTrigger is false when the input is absent, so the "correct" wording is chosen
                // in that case.
                val isTrigger = vm.changeOrderInput.map { it.value?.isCorrectTriggerStartView() == true }
                // boolFormat maps true to the exec label and false to the correct label, and the
                // result is reused for both sides of the correct row.
                val conditionLabel = isTrigger.boolFormat(
                    context.getString(R.string.stock_order_label_correct_reserve_price_exec),
                    context.getString(R.string.stock_order_label_correct_reserve_price_correct)
                )
                val optionRow = layoutOptionRow(
                    title = orderReserveLabel,
                    content = reservePriceContent(oldPrice, conditionLabel, isTrigger, this@OrderCorrectConfirmFragment)
                )
                // The reserve rows swap on reservePriceChanged() in the same way as the price and
                // trigger blocks.
                isChanged.not().subscribe(optionRow.yogaVisibility()).addTo(destroyViewDisposables)
                isChanged.subscribe(
                    layoutCorrectRow(
                        title = orderReserveLabel,
                        oldValue = oldPrice,
                        newValue = vm.changeOrderInput.newReservePriceText(context),
                        oldValueLabel = conditionLabel,
                        newValueLabel = conditionLabel
                    ).yogaVisibility()
                ).addTo(destroyViewDisposables)
                // The reserve block is visible only while isVisibleForReservePrice emits true.
                vm.isVisibleForReservePrice.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
            }

            /* 注文数量 */
            layoutOrderQuantity(vm.changeOrderInput.orderNominalText(context, vm.stockSubject))

            /* 約定数量 */
            layoutOrderExecQuantity(vm.executionResponse.execNominalText(context, vm.stockSubject))

            /* 市場 */
            layoutOrderMarketText(vm.changeOrderInput.marketCodeText(context, vm.stockSubject))

            /* 取扱口座 */
            layoutAccountTypeText(vm.changeOrderInput.mapOptional { it.accountTypeText(context) }.unwrap())

            /* 執行条件 */
            layoutOrderExecConditionTypeText(vm.changeOrderInput.mapOptional { it.execConditionText(context) }.unwrap())

            /* 注文期限 */
            layoutOrderExpDateText(vm.executionResponse.orderExpDateText(context))

            /* 注文状況 */
            layoutOrderStatusText(vm.executionResponse.orderStatusText(context))

            /* 支払予約 */
            layoutPaymentReserveArea()

            setDivider(style = OrderViewStyle.separatorStyle)

            /* 確認省略 */
            layoutSpace(context.dip(VNViewStyle.margin))
            // The skip-confirmation switch sits between two margin-sized spaces at the end of the
            // form.
            layoutSkipConfirmation()
            layoutSpace(context.dip(VNViewStyle.margin))
        }
    }

    /* 支払予約エリア */
    private fun ViewManager.layoutPaymentReserveArea() {
        lgView {
            /* セクションヘッダ */
            lgFormSectionHeader(R.string.stock_order_label_payment_reserve_section_header,
                OrderViewStyle.orderConfirmSectionHeaderStyle)

            // This one stream chooses between the two inner blocks: the cancel row when true and
            // the detail rows when false, so exactly one of them is shown.
            val isCanceledPaymentReserve = vm.changeOrderInput.paymentReCancelCorrectKbn()
                .map { it.isTriggerFlagCancel() }

            /* 取消時 */
            lgView {
                // Both values here are constant strings wrapped as subjects, and emphasizeNewValue
                // is false, so the new value is not highlighted.
                layoutCorrectRow(
                    title = getString(R.string.stock_order_label_payment_reserve_section_header),
                    oldValue = getString(R.string.stock_order_label_payment_reserve_cancel_old_value).toBehaviorSubject(),
                    newValue = getString(R.string.stock_order_label_payment_reserve_cancel_new_value).toBehaviorSubject(),
                    emphasizeNewValue = false
                )
                // The cancel row is visible only when the payment reserve is being cancelled.
                isCanceledPaymentReserve.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
            }

            /* 取消以外 */
            lgView {
                // Trade type and method come from the payment-reserve fields of the same change
                // input.
                layoutOrderTradeTypeText(
                    vm.changeOrderInput.mapOptional { it.paymentReserveTradeTypeText(context) }.unwrap()
                )
                layoutPaymentReserveMethod(
                    vm.changeOrderInput.mapOptional { it.paymentReserveMethodText(context) }.unwrap()
                )

                /* 利益幅 */
                lgView {
                    // The old profit width comes from paymentReserve with the yen unit, while the
                    // new side comes directly from vm.profitLabel.
                    val oldPriceText = vm.paymentReserve.mapOptional { it?.profitWidth }.unwrap().unitYen(context)
                    val newPriceText = vm.profitLabel
                    val profitLabel = getString(R.string.stock_order_label_payment_reserve_profit_width_short)
                    val profitAncillary = getString(R.string.stock_order_label_payment_reserve_profit_width_short_ancillary)
                    val labelRow = layoutLabelRow(
                        title = profitLabel,
                        content = paymentReserveProfitContent(oldPriceText)
                    )
                    // isChangedPaymentReserveProfit picks between the plain row and the correct
                    // row, which also carries the ancillary text.
                    vm.isChangedPaymentReserveProfit.not().subscribe(labelRow.yogaVisibility())
                        .addTo(destroyViewDisposables)
                    val correctRow = layoutCorrectRow(
                        title = profitLabel,
                        ancillary = profitAncillary,
                        oldValue = oldPriceText,
                        newValue = newPriceText
                    )
                    vm.isChangedPaymentReserveProfit.subscribe(correctRow.yogaVisibility())
                        .addTo(destroyViewDisposables)
                    // The whole profit block additionally follows
                    // isVisibleForPaymentReserveProfit.
                    vm.isVisibleForPaymentReserveProfit.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
                }

                /* 損失幅 */
                lgView {
                    // The loss-width rows mirror the profit-width rows, using lossWidth,
                    // vm.lossLabel and the loss flags.
                    val oldPriceText = vm.paymentReserve.mapOptional { it?.lossWidth }.unwrap().unitYen(context)
                    val newPriceText = vm.lossLabel
                    val lossLabel = getString(R.string.stock_order_label_payment_reserve_loss_width_short)
                    val lossAncillary = getString(R.string.stock_order_label_payment_reserve_loss_width_short_ancillary)
                    val labelRow = layoutLabelRow(
                        title = lossLabel,
                        content = paymentReserveLossContent(oldPriceText)
                    )
                    vm.isChangedPaymentReserveLoss.not().subscribe(labelRow.yogaVisibility())
                        .addTo(destroyViewDisposables)
                    val correctRow = layoutCorrectRow(
                        title = lossLabel,
                        ancillary = lossAncillary,
                        oldValue = oldPriceText,
                        newValue = newPriceText
                    )
                    vm.isChangedPaymentReserveLoss.subscribe(correctRow.yogaVisibility())
                        .addTo(destroyViewDisposables)
                    // The whole loss block follows isVisibleForPaymentReserveLoss.
                    vm.isVisibleForPaymentReserveLoss.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
                }

                /* 執行条件 */
                layoutOrderExecConditionTypeText(
                    vm.changeOrderInput.mapOptional { it.paymentReserveExecConditionText(context) }.unwrap()
                )

                /* 支払予約期限 */
                layoutOrderExpDateText(vm.executionResponse.paymentReserveExpDateText(context), false)

                // The detail rows are hidden whenever the reserve is being cancelled.
                isCanceledPaymentReserve.not().subscribe(yogaVisibility()).addTo(destroyViewDisposables)
            }

            // The whole payment-reserve section, header included, follows
            // isVisibleForPaymentReserve, whichever inner block is active.
            vm.isVisibleForPaymentReserve.subscribe(yogaVisibility()).addTo(destroyViewDisposables)
        }
    }

    /* onCreate */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* 初回処理 */
        vm.changeOrderInput.onNextOptional(vm.orderViewParam.changeOrderInput)
        // Both subjects are seeded here, before any view is built, so the form's first bindings
        // already see the order being corrected.
        vm.orderDetailExecutionInfo.onNextOptional(vm.orderViewParam.orderDetailExecutionInfo)

        /* ダイアログ選択 */
        DialogManager.subject
            .subscribe(OnCreateResultConsumer(this))
            ?.addTo(destroyDisposables)

        /* OK/Cancelダイアログ選択 */
        skipConfirmationDialogId = registerDialogAction("skipConfirmation") { actionType ->
            when (actionType) {
                // OK keeps the switch on. Any other action turns the skip flag back off.
                DialogActionType.OK -> Unit

                else -> vm.skipConfirmationEnabled.onNext(false)
            }
        }
    }

    /* 新規ViewModelの生成 */
    override fun createVm(kodein: Kodein): OrderCorrectConfirmViewModel {
        // A missing argument, or one that is not a StockOrderViewParam, throws an Error instead of
        // building a view model.
        val orderViewType = (arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam)?.orderViewType
            ?: throw Error("OrderCorrectConfirmFragment.initializeViewModel No Response Error.")
        return OrderCorrectConfirmViewModel(requireContext(), kodein, orderViewType)
    }

    /* onLoadState */
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        /* 注文画面別のトラッキング用画面名表示 */
        when (vm.orderViewType) {
            // Each of the ten listed order types maps to its own tracking title. Any other type
            // returns before useTrackScreenView, so no screen view is recorded for it.
            OrderViewType.STOCK_BUY -> R.string.tracking_title_stock_order_buy_correct_confirm
            OrderViewType.STOCK_SELL -> R.string.tracking_title_stock_order_sell_correct_confirm

            /* 信用新規 */
            OrderViewType.MARGIN_NEW_BUY -> R.string.tracking_title_margin_order_new_buy_correct_confirm
            OrderViewType.MARGIN_NEW_SELL -> R.string.tracking_title_margin_order_new_sell_correct_confirm

            /* 信用決済 */
            OrderViewType.MARGIN_CLOSE_BUY -> R.string.tracking_title_margin_order_close_buy_correct_confirm
            OrderViewType.MARGIN_CLOSE_SELL -> R.string.tracking_title_margin_order_close_sell_correct_confirm

            /* デイトレ信用新規 */
            OrderViewType.DAY_MARGIN_NEW_BUY -> R.string.tracking_title_day_margin_order_new_buy_correct_confirm
            OrderViewType.DAY_MARGIN_NEW_SELL -> R.string.tracking_title_day_margin_order_new_sell_correct_confirm

            /* デイトレ信用決済 */
            OrderViewType.DAY_MARGIN_CLOSE_BUY -> R.string.tracking_title_day_margin_order_close_buy_correct_confirm
            OrderViewType.DAY_MARGIN_CLOSE_SELL -> R.string.tracking_title_day_margin_order_close_sell_correct_confirm

            else -> return
        }.also {
            /* 画面名トラッキング */
            useTrackScreenView(kodein, getString(it))
        }
    }

    /* onResume */
    override fun onResume() {
        // requestSkipConfirm is set only if an input is present, and it takes whatever the flag
        // holds at resume time.
        super.onResume()

        /* 確認省略設定の反映 */
        vm.changeOrderInput.optionalValue()?.requestSkipConfirm =
            vm.skipConfirmationEnabled.someValue()

        /* OK/Cancelダイアログ */
        vm.skipConfirmationEnabled
            .distinctUntilChanged()
            .skip(1)
            .subscribe {
                // The alert is raised only when the flag turns on. distinctUntilChanged drops
                // repeats, and skip(1) drops the first value seen after subscribing. For example,
                // false then true shows the alert, while true then false shows nothing. The
                // subscription is disposed on pause and renewed on each resume.
                if (it) {
                    /* OK/Cancelダイアログ */
                    getRouter()?.showAlert(
                        actionId = skipConfirmationDialogId,
                        message = ResourceMessages.message(R.string.M6027),
                        okLabel = getString(R.string.lg_ui_common_ok),
                        cancelLabel = getString(R.string.lg_ui_common_cancel)
                    )
                }
            }
            .addTo(pauseDisposables)
    }

    /* 注文前処理 */
    override fun onPreExecute() {
        /* 注文可否 */
        if (!isOrderAllowed()) {
            // The checks run in order, and the first one that fails stops the flow. In that case
            // the cache is not cleared and nothing is posted.
            return
        }

        // The credential check runs only once the order is allowed.
        if (!checkCredentialValid()) {
            return
        }

        // The duplicate-order check is the last gate before the cache is cleared.
        if (!checkNoDuplicatedOrder()) {
            return
        }

        /* キャッシュクリア */
        cacheHolder.clear()

        /* 次のフラグメントで注文実行 */
        withPostAndNextFragment("modal/correct_order_complete")
    }
}
