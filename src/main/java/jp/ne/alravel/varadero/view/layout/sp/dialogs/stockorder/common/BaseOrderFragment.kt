package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaOverflow
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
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
            it.stock?.let { stock -> if (vm.stockSubject.someValue.value == null) vm.stockSubject.onNext(simplex.laguna.core.rx.RxOptional(stock)) }
            it.tradeStock?.let { stock -> if (vm.tradeStockSubject.someValue.value == null) vm.tradeStockSubject.onNext(simplex.laguna.core.rx.RxOptional(stock)) }
        }
        vm.onCreate()
        vm.reset()
        // OK on the deposit alert opens the deposit screen; the order stays on this screen.
        shortageOfBuyingPowerDialogId = registerDialogAction("shortageOfBuyingPower") { action ->
            if (action == DialogActionType.OK) {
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
        ViewBuilder.addView(parent, hostView)
    }

    /**
     * Checks run before the order is sent; by default the input validation only.
     */
    open fun onPreExecute() {
        if (!isOrderAllowed()) return
        withPostAndNextFragment(nextPath ?: return)
    }

    /** Sets the route opened once the order has been sent. */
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
