/*
 * Shows a modal that confirms a bulk close order for margin positions, covering either all of them
 * or only one-day ones depending on a route option, and submits that order through the view model.
 * createView builds a scrolling body (heading, fixed order conditions, trade PIN input, caution
 * text) and a footer whose confirm button starts disabled until the content fits or has been
 * scrolled near its end. Pressing confirm runs local validation, a credential check and an
 * in-progress check, then clears cached trade info and order state before execOrderInternal calls
 * the server. Insider and soft-limit responses are stored in vm.orderResponse and shown as
 * agree/cancel alerts whose OK handlers set the matching confirmation flag and run
 * execOrderInternal again; any other response opens the completion modal. onCreate has to run
 * first, because it sets the selection mode and assigns the dialog ids that every later alert
 * uses.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.closeall

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.service.TradeInfoCacheHolder
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.components.order.TradePinInputUI
import jp.ne.alravel.varadero.view.components.toolbar.setupModalToolbar
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.isContinuableOrderError
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.dismissModal
import simplex.laguna.ui.extensions.divider
import simplex.laguna.ui.extensions.fitText
import simplex.laguna.ui.extensions.fixedHeight
import simplex.laguna.ui.extensions.fullWidth
import simplex.laguna.ui.extensions.grow
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.combine
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgButton
import simplex.laguna.ui.views.lgComponent
import simplex.laguna.ui.views.lgLabelXXS
import simplex.laguna.ui.views.lgLayout
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgSpacer
import simplex.laguna.ui.views.lgStyledText
import simplex.laguna.ui.views.lgText
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.observableScrollView
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.rx.bind
import jp.ne.alravel.varadero.view.components.order.pinNo
import jp.ne.alravel.varadero.view.style.horizontalMargin
import simplex.laguna.ui.style.styles.emphasis
import simplex.laguna.ui.style.marginEnd

open class MarginOrderCloseAllFragment : BaseModalFragment(), ToolbarHost {
    private val trackingUtil: TrackingUtil by instance()
    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Built from this fragment's kodein; onCreate sets its mode, initializes it and registers it
     * as a mixin before any view reads it.
     */
    val vm: MarginOrderCloseAllViewModel by newInstance { MarginOrderCloseAllViewModel(kodein) }
    /**
     * Lazy so it is only built on the first validation failure, after vm exists, and it reports
     * whatever vm.validator collected.
     */
    private val validationErrorHandler by lazy { ValidationErrorHandler(vm.validator) }

    /**
     * Cleared in confirmOrder before each fresh submission, but not on the dialog-confirmed
     * re-run.
     */
    private val cacheHolder: TradeInfoCacheHolder by instance()

    // Returns true for network errors, which are answered with an alert here.
    open val errorHandler: (Exception) -> Boolean = { error ->
        if (error.isContinuableOrderError()) {
            // Continuable errors reset orderProcessing so validateNoDuplicateOrder lets the user
            // press confirm again; other errors do not touch the flag here.
            vm.orderProcessing.onNext(false)
        }
        when (error) {
            is VaraderoException.ConnectionException,
            is VaraderoException.RequestTimeoutException,
            is VaraderoException.HTTPException -> {
                // The alert cannot be cancelled, and its OK handler registered in onCreate
                // dismisses the whole modal.
                router?.showAlert(orderExecuteNetworkErrorDialogId,
                        message = ResourceMessages.getString(R.string.M0902),
                        cancelable = false)
                true
            }
            is VaraderoException.TradePinInvalidException -> {
                // 無効なPINの保存値と入力値を破棄
                ApplicationProperty.tradePinNo = null
                vm.tradePinInput.pinInput.onNext("")
                // Clearing pinVerified along with the text drops the verified state together with
                // the rejected entry.
                vm.tradePinInput.pinVerified.onNextOptional(null)
                false
            }
            else -> {
                false
            }
        }
    }

    /**
     * Read in onCreate from the "lgRouterOptions" argument; true selects all margin positions,
     * false only one-day ones. It is Serializable so it can travel in the argument Bundle.
     */
    data class RouteOptions(val isMarginOrderCloseAll: Boolean) : Serializable

    /**
     * Nullable because layoutFooter assigns it after the scroll listeners are attached, so
     * updateConfirmButtonState may run before it exists and then does nothing.
     */
    private var confirmButton: Button? = null
    lateinit var scrollView: ObservableScrollView
    /**
     * These ids are all assigned by registerDialogAction in onCreate; reading any of them before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var insiderConfirmationDialogId: String
    lateinit var softLimitOverConfirmationDialogId: String
    lateinit var credentialInvalidErrorDialogId: String
    lateinit var orderExecuteNetworkErrorDialogId: String
    lateinit var duplicatedOrderAlertDialogId: String

    override fun createView(ui: UiContext<Fragment>): View = ui.lgLayout(ViewStyle.root) {
        fullWidth()
        scrollView = observableScrollView {
            grow()
            // Height 0 with grow makes the scroll view take only the space the footer leaves, so
            // long content scrolls instead of pushing the footer away.
            yogaNode.setHeight(0f)
            yogaNode.setOverflow(YogaOverflow.SCROLL)
            lgView {
                layoutHeadMessage()
                layoutOrderCondition()
                layoutTradePinInput()
                layoutCautionMessage()
            }
        }
        // Any relayout, such as the PIN field appearing or disappearing, re-checks whether the
        // content now fits and the button can be enabled.
        scrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateConfirmButtonState(scrollView.scrollY to 0)
        }
        // Has to come after scrollView is assigned, since it attaches to that view.
        setupScrollDidScrollBind()
        // Laid out outside the scroll view, so the buttons do not scroll with the content.
        layoutFooter()
    }

    private fun ViewManager.layoutFooter() {
        lgRow {
            fullWidth()
            style {
                paddingHorizontal = it.dip(VNViewStyle.horizontalMargin)
                paddingVertical = it.dip(12)
            }

            // キャンセルボタン
            lgButton(VNButtonStyle.secondary) {
                setText(R.string.dialog_button_cancel)
                style {
                    marginEnd = this@lgButton.context.dimen(R.dimen.message_dialog_content_margin)
                    paddingHorizontal = this@lgButton.context.dip(12)
                }
                onExclusiveClick {
                    dismissModal()
                }
            }

            // 確定ボタン
            confirmButton = lgButton(VNButtonStyle.primary) {
                setText(R.string.stock_order_confirm_button_confirm)
                // Only updateConfirmButtonState enables it, and nothing in this class disables it
                // again once enabled.
                this.isEnabled = false
                style {
                    flexGrow = 1f
                    paddingHorizontal = this@lgButton.context.dip(12)
                }
                onExclusiveClick {
                    confirmOrder()
                }
            }
        }
    }

    private fun ViewManager.layoutHeadMessage() {
        lgRow {
            style {
                alignItems = YogaAlign.CENTER
                marginHorizontal = it.dip(VNViewStyle.horizontalMargin)
                marginTop = it.dip(46)
            }
            // vm.isAllSelected() picks between two three-part heading sets, the middle part in
            // emphasis style; the same switch drives the type row, caution text and tracking
            // title.
            lgText(if (vm.isAllSelected()) {
                R.string.margin_order_close_all_label_all_message_first
            } else {
                R.string.margin_order_close_all_label_one_day_message_first
            })
            lgStyledText(if (vm.isAllSelected()) {
                R.string.margin_order_close_all_label_all_message_middle
            } else {
                R.string.margin_order_close_all_label_one_day_message_middle
            }, LabelStyle.emphasis)
            lgText(if (vm.isAllSelected()) {
                R.string.margin_order_close_all_label_all_message_last
            } else {
                R.string.margin_order_close_all_label_one_day_message_last
            })
        }
    }

    private fun ViewManager.layoutOrderCondition() {
        lgView {
            style {
                marginTop = it.dip(46)
                backgroundAttr = R.attr.lg_color_background_secondary
                marginHorizontal = it.dip(VNViewStyle.horizontalMargin)
                padding = it.dip(5)
                justifyContent = YogaJustify.FLEX_END
                alignItems = YogaAlign.FLEX_START
            }
            lgStyledText(R.string.margin_order_close_all_header_condition, LabelStyle.emphasis)
        }
        // Only the margin type row depends on the selection; the market, price, execution
        // condition and expiry rows show fixed text.
        layoutOrderConditionRow(
                R.string.margin_order_close_all_label_margin_order_type,
                if (vm.isAllSelected()) {
                    R.string.margin_order_close_all_label_all_margin_order
                } else {
                    R.string.margin_order_close_all_label_one_day_margin_order
                }
        )
        layoutOrderConditionRow(
                R.string.margin_order_close_all_label_market_type,
                R.string.margin_order_close_all_label_each_market
        )
        layoutOrderConditionRow(
                R.string.margin_order_close_all_label_price,
                R.string.margin_order_close_all_label_market_order
        )
        layoutOrderConditionRow(
                R.string.margin_order_close_all_label_exec_condition,
                R.string.margin_order_close_all_label_nothing
        )
        // The last row passes true, so it alone is drawn without a divider beneath it.
        layoutOrderConditionRow(
                R.string.margin_order_close_all_label_expired,
                R.string.margin_order_close_all_label_on_the_day,
                true
        )
    }

    // hasDivider = true leaves the divider out (last row)
    private fun ViewManager.layoutOrderConditionRow(labelId: Int, valueId: Int, hasDivider: Boolean = false) {
        lgRow {
            style {
                justifyContent = YogaJustify.SPACE_BETWEEN
                alignItems = YogaAlign.CENTER
                marginLeft = it.dip(VNViewStyle.horizontalMargin)
                marginRight = it.dip(VNViewStyle.horizontalMargin)
            }
            // Each condition row has a fixed 38dp height regardless of text length.
            fixedHeight(context.dip(38))

            // 左：ラベル
            lgText(labelId)

            // 右：値
            lgStyledText(valueId, LabelStyle.emphasis)

            if (!hasDivider) {
                divider()
            }
        }
    }

    private fun ViewManager.layoutTradePinInput() {
        lgComponent(TradePinInputUI(vm.tradePinInput)) {
            // The PIN component's subscriptions are tied to destroyViewDisposables, so they end with the
            // view rather than with the fragment.
            ui.bind(destroyViewDisposables)
        }
    }

    private fun ViewManager.layoutCautionMessage() {
        lgView {
            lgView {
                lgSpacer(style = OrderViewStyle.spacer)
                // The spacer is shown only while the PIN input is visible, and its subscription
                // ends with the view.
                vm.tradePinInput.tradePinInputVisible
                        .observeOnMain()
                        .subscribe(yogaVisibility())
                        .addTo(destroyViewDisposables)
            }
            lgView {
                style { context ->
                    // PIN入力欄の表示有無で上の余白を切り替える
                    vm.tradePinInput.tradePinInputVisible.subscribe {
                        paddingTop = this@lgView.context.dip(if (it) 0 else 16)
                    }.addTo(destroyViewDisposables)
                    paddingHorizontal = context.dip(VNViewStyle.horizontalMargin)
                    padding = context.dip(16)
                }
                // Caution text is M6133 for all positions and M6134 for one-day positions.
                lgLabelXXS(combine(LabelStyle.caution, null)) {
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false
                    text = if (vm.isAllSelected()) {
                        ResourceMessages.getString(R.string.M6133)
                    } else {
                        ResourceMessages.getString(R.string.M6134)
                    }
                    style {
                        this@lgLabelXXS.fitText()
                        marginBottom = it.dip(12)
                    }
                }
            }
        }
    }

    private fun confirmOrder() {
        // Checks run in this order and stop at the first failure: local validation with its
        // handler, then credential with an alert, then in-progress order with an alert.
        if (!vm.validate()) {
            validationErrorHandler.handle(activity)
            return
        }

        if (!validateCredential()) {
            return
        }
        if (!validateNoDuplicateOrder()) {
            return
        }

        // The resets happen only on a fresh press; onDialogConfirmed skips them, so whatever they
        // reset is kept for the agreed re-run.
        cacheHolder.clear()
        vm.clearOrderState()
        execOrderInternal()
    }

    private fun execOrderInternal() {
        // Returns silently when the fragment has no context, because the alerts below need it for
        // button titles.
        val context = this.context ?: return
        doServerAction(customErrorHandler = errorHandler) {
            // 確認済みのレスポンスがあれば、必要な場合のみ再発注する
            var response = vm.orderResponse.optionalValue
            if (response != null) {
                if (vm.isPinRequired()) {
                    vm.orderProcessing.onNext(true)
                    response = vm.execOrder()
                }
            } else {
                vm.orderProcessing.onNext(true)
                response = vm.execOrder()
            }
            if (response != null) {
                // Insider is checked before soft limit, so a response needing both shows the
                // insider alert first.
                if (vm.needsInsiderConfirmation(response)) {
                    // Processing is set back to false and the response stored, so the agreed
                    // re-run through onDialogConfirmed can reuse it without sending again unless a
                    // PIN is required.
                    vm.orderProcessing.onNext(false)
                    vm.orderResponse.onNextOptional(response)
                    // インサイダー警告ダイアログ表示
                    router?.showAlert(insiderConfirmationDialogId,
                            message = ResourceMessages.getString(R.string.M6025),
                            rightButtonTitle = context.getString(R.string.stock_order_alert_button_agree),
                            leftButtonTitle = context.getString(R.string.alert_dialog_button_cancel),
                            cancelable = false)

                } else if (vm.needsSoftLimitConfirmation(response)) {
                    vm.orderProcessing.onNext(false)
                    vm.orderResponse.onNextOptional(response)
                    router?.showAlert(softLimitOverConfirmationDialogId,
                            message = ResourceMessages.getString(R.string.M6019),
                            rightButtonTitle = context.getString(R.string.stock_order_alert_button_agree),
                            leftButtonTitle = context.getString(R.string.alert_dialog_button_cancel),
                            cancelable = false)
                } else {
                    // The completion modal gets the group-close flag, the selection mode and the
                    // PIN; savePinNo is true only when the PIN field is visible and the save
                    // checkbox is on.
                    router?.showModalForResult(this@MarginOrderCloseAllFragment, "modal/stock_order_complete",
                            mapOf(
                                    "isMarginGroupCloseOrder" to true,
                                    "isMarginOrderCloseAll" to vm.isAllSelected(),
                                    "marginGroupCloseOrderTradePinInfo" to StockOrderViewParam(orderInput = OrderInput().apply {
                                        // PIN番号
                                        pinNo = vm.tradePinInput.pinNo
                                        //PINコードを保存するチェック
                                        savePinNo = vm.tradePinInput.tradePinInputVisible.evaluateValue() &&
                                                vm.tradePinInput.pinNoHolder.evaluateValue()
                                    })
                            )
                    )
                }
            }
        }
    }

    /**
     * Only pair.first, the scroll offset, is read. Example: scroll view 600px, content 1000px,
     * 20dp = 40px at density 2, so the button enables once 600 + scrollY > 960, that is scrollY >
     * 360; with content 500px it enables at once.
     */
    private fun updateConfirmButtonState(pair: Pair<Int, Int>) {
        // ボタンが押せない状態で、ボタンは画面最下部に存在する場合は、押せるようにする
        val confirmButton = confirmButton
        val content: View = scrollView.getChildAt(0)
        val contentHeight = content.height
        // Zero heights mean layout has not happened yet, so nothing is decided until a later
        // layout or scroll event.
        if (confirmButton != null && contentHeight != 0 && scrollView.height != 0) {
            if (scrollView.height >= contentHeight) {
                confirmButton.isEnabled = true
                return
            }
            // The 20dp slack lets the button enable slightly before the very bottom is reached.
            if (pair.first + scrollView.height > contentHeight - requireActivity().dip(20)) {
                if (!confirmButton.isEnabled) {
                    confirmButton.isEnabled = true
                }
            }
        }
    }

    /**
     * Called from createView once scrollView exists; every scroll event re-runs the bottom check
     * with the new offset.
     */
    fun setupScrollDidScrollBind() {
        scrollView.didScroll { event ->
            updateConfirmButtonState(event.scrollY to 0)
        }
    }

    /**
     * Re-runs the order without validation, credential or duplicate checks and without clearing
     * cache or order state.
     */
    private fun onDialogConfirmed() {
        execOrderInternal()
    }

    /**
     * On an invalid credential it shows a non-cancellable alert whose OK dismisses the modal, and
     * returns false so confirmOrder stops.
     */
    fun validateCredential(): Boolean {
        if (!vm.isCredentialValid()) {
            // 資格情報保持失効エラー表示
            router?.showAlert(credentialInvalidErrorDialogId,
                    message = ResourceMessages.getString(R.string.M6054),
                    rightButtonTitle = getString(R.string.dialog_button_ok),
                    cancelable = false)

            return false
        }

        return true
    }

    /**
     * orderProcessing true means an earlier submission has not finished or been reset; the alert's
     * OK dismisses the modal.
     */
    fun validateNoDuplicateOrder(): Boolean {
        if (vm.orderProcessing.evaluateValue()) {
            router?.showAlert(duplicatedOrderAlertDialogId,
                    message = ResourceMessages.getString(R.string.M6006),
                    cancelable = false)
            return false
        }
        return true
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        setupModalToolbar(toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (arguments?.getSerializable("lgRouterOptions") as? RouteOptions)?.let {
            vm.setAllSelected(it.isMarginOrderCloseAll)
        }

        // The check key is set only when empty, taken from the current session credential, which
        // may itself be null.
        if (vm.orderCheckKey.optionalValue == null) {
            vm.orderCheckKey.onNextOptional(loginSessionHolder.session?.credential)
        }

        vm.initialize()
        vm.bindEvents()

        registerMixin(vm)

        // OK sets the insider flag and re-runs the order; cancel does nothing, so the next press
        // goes through confirmOrder and its resets.
        insiderConfirmationDialogId = registerDialogAction("insiderConfirmation") { action ->
            if (action == DialogActionType.OK) {
                vm.confirmed.onNext(true)
                onDialogConfirmed()
            }
        }

        // Same pattern as the insider alert, but it sets softLimitConfirmed instead.
        softLimitOverConfirmationDialogId = registerDialogAction("softLimitOverConfirmation") { action ->
            if (action == DialogActionType.OK) {
                vm.softLimitConfirmed.onNext(true)
                onDialogConfirmed()
            }
        }
        // The credential, network and duplicate alerts all close the whole modal on OK.
        credentialInvalidErrorDialogId = registerDialogAction("credentialInvalidError") { action ->
            if (action == DialogActionType.OK) {
                dismissModal()
            }
        }
        orderExecuteNetworkErrorDialogId = registerDialogAction("orderExecuteNetworkError") { action ->
            if (action == DialogActionType.OK) {
                dismissModal()
            }
        }
        duplicatedOrderAlertDialogId = registerDialogAction("duplicatedOrderAlertError") { action ->
            if (action == DialogActionType.OK) {
                dismissModal()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // skip(1) drops the value replayed on each resume, so only a real toggle of the checkbox
        // acts. Turning it on checks the PIN with the gateway (IA005), and turning it off clears the saved one.
        vm.tradePinInput.pinNoHolder
                .distinctUntilChanged()
                .skip(1)
                .subscribe { hasPin ->
                    if (hasPin) {
                        doServerActionUnmanaged(true, tag = "fetch") {
                            vm.checkTradePin()
                        }
                    } else {
                        ApplicationProperty.tradePinNo = null
                    }
                }
                .addTo(resumeDisposables)

        // Re-checks on resume so the button is enabled when the content already fits without any
        // scroll event.
        updateConfirmButtonState(scrollView.scrollY to 0)

        // The tracked screen title follows the selection mode, with one title for all positions
        // and another for one-day positions.
        val title = getString(if (vm.isAllSelected()) {
            R.string.tracking_title_margin_order_close_all_confirm
        } else {
            R.string.tracking_title_one_day_margin_order_close_all_confirm
        })
        trackingUtil.trackScreen(title, javaClass.simpleName)
    }
}
