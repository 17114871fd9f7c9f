/*
 * Shows one detail chart for a stock, with a header row (OHLC readout, interval picker, chart-host
 * switch buttons, config button) above a chart area that embeds a DetailChartFragment sharing the
 * view model's detail chart model. Stock and last-close values arrive through bindStockObservables
 * and are forwarded into that model in onCreate. On each resume, login notifications and symbol or
 * interval changes restart polling through loadingAndStartPolling, which waits for the chart
 * model's subscription and then either starts polling or clears the chart. Entering draw-line edit
 * mode attaches an overlay to the enclosing tab bar fragment's view, and that overlay is removed
 * on exit or in onDestroyView. Subscriptions go to onViewDestroy, pauseDisposables or
 * destroyDisposables, matching the lifecycle phase that created them.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.single

import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaPositionType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.notifyLogin
import jp.ne.alravel.varadero.enums.ChartHostType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.extensions.lastClose
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.chart.DefaultPharosConfig
import jp.ne.alravel.varadero.view.chart.detailConfig
import jp.ne.alravel.varadero.view.chart.isIntervalOneOf
import jp.ne.alravel.varadero.view.chart.detail.DetailChartFragment
import jp.ne.alravel.varadero.view.chart.detail.DetailEditView
import jp.ne.alravel.varadero.view.chart.detail.DrawLineEditUI
import simplex.laguna.ui.views.select.selectedValue
import jp.ne.alravel.varadero.view.components.VRDRTabBarFragment
import jp.ne.alravel.varadero.view.components.layoutBeforeLoginMaskNoImage as layoutBeforeLoginMessage
import jp.ne.alravel.varadero.view.components.showLoginSnackbar
import jp.ne.alravel.varadero.view.extensions.layoutFloatingLeftButton
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.ChartHostFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.StockDetailChartPageFragment
import jp.ne.alravel.varadero.view.mixin.PollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.PollingSubscriberMixinHost
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.mixin.startupAuthentication
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.useNamedDialogMixin
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalDecimalSubject
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimenRes
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.findParentFragment
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.withArguments
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.router.router
import simplex.laguna.ui.router.Router
import jp.ne.alravel.varadero.view.components.PollingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.macaron.chart.ChartMode
import jp.ne.alravel.varadero.view.components.startPolling

class SingleChartHostFragment : ChartHostFragment(), PollingSubscriberMixinHost {

    /**
     * Reading this lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var pollingSubscriberMixin: PollingSubscriberMixin

    val vm: SingleChartHostViewModel by newInstance { SingleChartHostViewModel(kodein) }
    /**
     * Set in onCreate from useNamedDialogMixin; the remove-all button opens its confirmation
     * dialog under this id.
     */
    private lateinit var removeAllCallbackId: String
    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * A BehaviorSubject, so a subscriber added later still gets the latest value.
     * bindStockObservables writes it and onCreate forwards it to the detail chart model.
     */
    val lastClose: BehaviorSubject<RxOptional<BigDecimal>> = optionalDecimalSubject()

    /**
     * Returns without doing anything when there is no VRDRTabBarFragment ancestor, or when a view
     * with the overlay tag is already present. This keeps the overlay single even though both
     * onResume and the edit button call this method. The overlay stacks a block of
     * computeChartOffset height, a flexible spacer and a 118dp edit panel.
     */
    private fun addDrawLineControllView() {
        val parent = findParentFragment {
            it is VRDRTabBarFragment
        }?.view as? ViewGroup ?: return

        if (parent.findViewWithTag<View>("SingleChartHostFragment::DrawLineControllView") != null) {
            return
        }

        val host = UiHost.wrap(parent)
        val row = YogaLayout(ViewBuilder.getContext(host))
        yogaNode(row).flattenAllowed = true
        row.mergeStyle(null)
        row.tag = "SingleChartHostFragment::DrawLineControllView"
        row.mergeStyleWith {
            // Absolute positioning with every edge at 0 stretches the overlay over the whole tab
            // bar fragment view.
            positionType = YogaPositionType.ABSOLUTE
            top = 0
            left = 0
            right = 0
            bottom = 0
        }
        // Touches outside the chart are swallowed; releasing them leaves the draw-line edit mode.
        row.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                // Returning false for a down event inside the chart's on-screen rect leaves that
                // gesture to the chart, so lines can still be drawn. If findChartView is null the
                // rect stays empty, contains is false, and every touch is consumed.
                MotionEvent.ACTION_DOWN -> {
                    val rect = Rect()
                    findChartView()?.getGlobalVisibleRect(rect)
                    return@setOnTouchListener !rect.contains(event.rawX.toInt(), event.rawY.toInt())
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    vm.getDetailChartModel().exitEditMode()
                    // Removal is posted, not done at once, so the row is not detached while it is
                    // still dispatching its own touch event.
                    row.post { removeDrawLineControlView() }
                }
            }
            true
        }

        val block = YogaLayout(ViewBuilder.getContext(row))
        yogaNode(block).flattenAllowed = true
        block.mergeStyle(null)
        block.mergeStyleWith {
            // The block fills the top computeChartOffset pixels of the overlay with the trend-line
            // block background.
            height = computeChartOffset()
            backgroundColorAttr = R.attr.lg_color_trend_line_block_view_background
        }
        ViewBuilder.addView(row, block)

        val spacer = YogaLayout(ViewBuilder.getContext(row))
        yogaNode(spacer).flattenAllowed = true
        spacer.mergeStyle(null)
        spacer.applyFlexGrow()
        ViewBuilder.addView(row, spacer)

        val editView = DetailEditView(ViewBuilder.getContext(row), vm.getDetailChartModel())
        yogaNode(editView).flattenAllowed = true
        editView.mergeStyle(null)
        editView.applyHeight(editView.context.dp(118))
        (editView.ui as DrawLineEditUI).setCloseAction {
            vm.getDetailChartModel().exitEditMode()
            removeDrawLineControlView()
        }
        (editView.ui as DrawLineEditUI).setRemoveAllAction {
            // Only opens the confirmation dialog. The lines are removed in the onCreate dialog
            // callback, and only when it reports OK.
            router?.showDialog(
                removeAllCallbackId,
                message = ResourceMessages.formatMessage(R.string.M4122),
                cancelLabel = editView.context.getString(R.string.dialog_button_cancel)
            )
        }
        ViewBuilder.addView(row, editView)
        ViewBuilder.addView(host, row)
    }

    /**
     * Does nothing when there is no tab bar ancestor or no tagged overlay, so onDestroyView and
     * the close action can both call it.
     */
    private fun removeDrawLineControlView() {
        findParentFragment {
            it is VRDRTabBarFragment
        }?.view?.let { it as? ViewGroup }?.let { tabBarFragment ->
            tabBarFragment.findViewWithTag<View>("SingleChartHostFragment::DrawLineControllView")?.let { v ->
                (v.parent as? ViewGroup)?.removeView(v)
            }
        }
    }

    /**
     * Sums three dp sizes and the tab bar height. At density 2.0 that is 112 + 176 + 84 = 372 px,
     * plus lg_tab_pager_tab_bar_height.
     */
    private fun computeChartOffset(): Int =
        listOf(
            requireActivity().dp(56),
            requireActivity().dimenRes(R.dimen.lg_tab_pager_tab_bar_height),
            requireActivity().dp(88f),
            requireActivity().dp(42)
        ).sum()

    /**
     * The header is laid out before the chart, so it sits above it in the FitSizeLayout.
     */
    override fun createView(ui: UiHost<out Fragment>): FitSizeLayout {
        val rule = ViewStyle.fragmentContainer
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        yogaNode(root).flattenAllowed = true
        root.mergeStyle(rule)
        root.layoutChartHeader()
        root.layoutChart()
        ViewBuilder.addView(ui, root)
        return root
    }

    private fun ViewManager.layoutChart() {
        val container = YogaLayout(ViewBuilder.getContext(this))
        yogaNode(container).flattenAllowed = true
        container.mergeStyle(null)
        container.applyFlexGrow()

        val chartView = YogaLayout(ViewBuilder.getContext(container))
        yogaNode(chartView).flattenAllowed = true
        chartView.mergeStyle(null)
        chartView.mergeStyleWith {
            flexGrow = 1f
            // A flexBasis of 0 with flexGrow 1 makes the chart take all the container height left
            // over, whatever its content size.
            flexBasis = 0f
        }
        // findChartView looks up the same "chartView" key, so the two must stay equal.
        chartView.id = getLgViewId("chartView")
        // The chart fragment shares vm.getDetailChartModel(), so edit mode, symbol and interval changes
        // made here reach it.
        layoutFragment(chartView.id, DetailChartFragment::class.java) { fragment ->
            (fragment as? DetailChartFragment)?.let {
                it.withArguments("ChartFragment:configKey" to DefaultPharosConfig.detailConfig())
                it.viewModel = vm.getDetailChartModel()
            }
        }
        ViewBuilder.addView(container, chartView)

        // Emits true when logged in or when the interval is DAY, WEEK or MONTH. It drives both the
        // before-login mask and the edit button's visibility.
        val loginObservable = Observables.combineLatest(
            loginSessionHolder.loginState,
            isIntervalOneOf(vm.getDetailChartModel(), IntervalType.DAY, IntervalType.WEEK, IntervalType.MONTH)
        ) { t1, t2 -> t1 || t2 }
        // The mask shows message M0004, and its action starts LOGIN authentication. The returned
        // disposable ends with the view.
        container.layoutBeforeLoginMessage(loginObservable, ResourceMessages.formatMessage(R.string.M0004)) {
            startupAuthentication(UserAuthenticationMixin.StartupType.LOGIN)
        }.addTo(onViewDestroy)

        // On click, a logged-in user enters edit mode and gets the overlay; otherwise a login
        // snackbar is shown.
        container.layoutFloatingLeftButton(
            VaraderoFontIcons.Icon.VR_EDIT.name,
            loginSessionHolder.loginState,
            { loggedIn ->
                if (loggedIn) {
                    vm.getDetailChartModel().enterEditMode()
                    addDrawLineControllView()
                } else {
                    showLoginSnackbar()
                }
            }
        ) {
            val isTickSelectedOrNull = vm.getIntervalSelect().selected
                .map { it.value == null || it.value == IntervalType.TICK }
            val isEditMode = vm.getDetailChartModel().chartMode.map { it == ChartMode.EDIT }
            // The button is visible only when an interval other than TICK is selected, the chart
            // is not already in edit mode and loginObservable is true. For example, logged out on
            // DAY it is visible, but clicking it shows only the snackbar.
            Observables.combineLatest(isTickSelectedOrNull, isEditMode, loginObservable)
                .map { (tickOrNull, editMode, allowed) -> !tickOrNull && !editMode && allowed }
                .subscribe(it.yogaVisibility())
                .addTo(onViewDestroy)
        }.addTo(onViewDestroy)

        ViewBuilder.addView(this, container)
    }

    private fun ViewManager.layoutChartHeader() {
        layoutHeaderRow {
            layoutOHLCView {
                // Feeds the shared model's symbol and vertical-line OHLC into the header's OHLC
                // view model for as long as the view exists.
                vm.getDetailChartModel().symbol
                    .subscribe { ui.vm.symbol.onNext(it) }
                    .addTo(onViewDestroy)

                vm.getDetailChartModel().verticalLineOHLC
                    .subscribe { ui.vm.chartOHLC.onNext(it) }
                    .addTo(onViewDestroy)
            }

            layoutIntervalTypePicker(vm.getIntervalSelect(), getLgViewId("chartInterval"), mapOf(
                    "isVerticalItem" to true
            ))

            layoutChartHostChangeButton(R.drawable.ic_stock_detail_quadruple_chart, ChartHostType.QUADRUPLE)
            layoutChartHostChangeButton(R.drawable.ic_stock_detail_comparison_chart_on, ChartHostType.COMPARISON)
            // Navigates only when a StockDetailChartPageFragment ancestor exists and an interval
            // is selected. It passes that interval and ChartHostType.SINGLE to the chart config
            // modal.
            layoutChartConfigButton {
                findParentFragment {
                    it is StockDetailChartPageFragment
                }?.let { it as? StockDetailChartPageFragment }?.let { parentFragment ->
                    (vm.getIntervalSelect().selectedValue as IntervalType?)?.let { intervalType ->
                        parentFragment.router?.navigate("modal/chart_config", mapOf(
                                "intervalType" to intervalType,
                                "chartHostType" to ChartHostType.SINGLE
                            ))
                    }
                }
            }
        }
    }

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    fun findChartView(): View? = view?.findViewById(getLgViewId("chartView"))

    /**
     * The caller owns the returned CompositeDisposable; disposing it stops both forwardings. Only
     * the lastClose() projection of the price stream is kept.
     */
    fun bindStockObservables(stock: Observable<RxOptional<Stock>>, stockPrice: Observable<RxOptional<StockPrice>>): Disposable =
        CompositeDisposable().apply {
            stock
                .subscribe { this@SingleChartHostFragment.stock.onNext(it) }
                .addTo(this)

            stockPrice.lastClose()
                .subscribe { this@SingleChartHostFragment.lastClose.onNext(it) }
                .addTo(this)
        }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        // Called after the superclass has loaded state.
        usePollingSubscriberMixin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only DialogActionType.OK clears the drawn lines; any other result leaves them.
        removeAllCallbackId = useNamedDialogMixin("SingleChartHostFragment::RemoveAll") {
            if (it == DialogActionType.OK) {
                vm.getDetailChartModel().removeAllDrawLines()
            }
        }

        vm.bindIntervalSelection()

        // These forwardings last until the fragment is destroyed, not just until the view is, so
        // values keep flowing across view recreation.
        stock.subscribe { vm.getDetailChartModel().symbol.onNext(it) }.addTo(destroyDisposables)
        lastClose.subscribe { vm.getDetailChartModel().lastClose.onNext(it) }.addTo(destroyDisposables)
        // Watches the same key that loadingAndStartPolling passes to trackLoading, and mirrors it
        // into isLoading.
        loadingObservable("SingleChartHostFragment::waitForPolling").subscribe { isLoading.onNext(it) }.addTo(destroyDisposables)
    }

    // The calls below under the names this host uses.
    private fun Router.showDialog(dialogId: String, message: String, cancelLabel: String) =
        showAlert(dialogId, message = message, cancelButtonTitle = cancelLabel)

    /**
     * Opens a modal route with the given parameters.
     */
    private fun Router.navigate(path: String, param: Map<String, Any?>) = showModal(path, param)

    private fun layoutFragment(id: Int, fragmentClass: Class<out Fragment>, initializer: (Fragment) -> Unit) =
        register(id, fragmentClass, null, initializer)

    /**
     * Passes this fragment as the host for the polling-error binding.
     */
    private fun bindToPollingError(host: SingleChartHostFragment, vm: PollingViewModel<*, *>) = host.bindToPollingError(vm)

    private fun startLoading(loadingKey: String, block: suspend CoroutineScope.() -> Unit) = withLoading(key = loadingKey, block = block)

    private fun trackLoading(polling: Pair<Disposable, Deferred<Unit>>, key: String) = withSubscribePolling(polling, key)

    /**
     * Starts as null, so on the first onResume the comparison with isLoggedIn() is always unequal
     * and polling starts immediately.
     */
    private var lastLoginStatus: Boolean? = null
    override fun onResume() {
        super.onResume()

        // Every login notification restarts polling at once and clears the chart.
        loginSessionHolder.notifyLogin
                .subscribe { loadingAndStartPolling(true) }
            .addTo(pauseDisposables)

        // skip(1) drops the first value seen after subscribing, so only later distinct symbols
        // restart polling; the call below handles the current one.
        vm.getDetailChartModel().symbol.distinctUntilChanged().skip(1)
            .subscribe {
                    loadingAndStartPolling(true)
                }
                .addTo(pauseDisposables)
        vm.getDetailChartModel().interval.distinctUntilChanged().skip(1)
            .subscribe {
                    loadingAndStartPolling(true)
                }
                .addTo(pauseDisposables)

        // Immediate only when the login state differs from the one recorded at the last start.
        loadingAndStartPolling(lastLoginStatus != loginSessionHolder.isLoggedIn())

        // Brings back the overlay after a pause if the chart is still in edit mode, because
        // onDestroyView may have removed it.
        if (vm.getDetailChartModel().chartMode.value == ChartMode.EDIT) {
            addDrawLineControllView()
        }

        // Polling errors are reported only while resumed.
        bindToPollingError(this, vm.getChartModel()).addTo(pauseDisposables)
    }

    /**
     * Records the login state first, then runs inside the "waitPolling" loading scope. An
     * immediate start forces skipWait and clears the old chart.
     */
    fun loadingAndStartPolling(immediately: Boolean) {
        lastLoginStatus = loginSessionHolder.isLoggedIn()
        startLoading(loadingKey = "waitPolling") {
            if (immediately) {
                vm.getChartModel().skipWait = true
                vm.getDetailChartModel().clearChart()
            }

            // Captured before waitForSubscribe, so the value passed to startPolling is whatever
            // was set at this point, including an earlier immediate start.
            val skipWait = vm.getChartModel().skipWait
            vm.getChartModel().waitForSubscribe()
            val chartConditions = vm.getChartConditions()
            // With no chart conditions there is nothing to poll, so the chart is cleared instead.
            if (chartConditions.isEmpty()) {
                vm.getDetailChartModel().clearChart()
            } else {
                trackLoading(
                    vm.getChartModel().startPolling(chartConditions, skipWait),
                    "SingleChartHostFragment::waitForPolling"
                )
            }
        }
    }

    override fun onDestroyView() {
        // The overlay lives in the parent tab bar's view hierarchy rather than this fragment's, so
        // without this it would outlive this view.
        removeDrawLineControlView()
        super.onDestroyView()
    }
}
