/*
 * Shows a market ranking chosen with exchange, ranking-type and market pickers, and keeps it
 * updated by polling. On each resume it subscribes to the view model's search conditions. A valid
 * condition starts polling through vm.pollingVm, and an invalid one empties the list and reports
 * the validator's errors. The view is a column of the picker row, the update time, a
 * pull-to-refresh list and a loading overlay tied to polling starts. Row taps, shortcuts, polling
 * errors and the polling subscription end at pause. The layout's Rx bindings end when the view is
 * destroyed.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaAlign
import io.reactivex.disposables.Disposables
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.RankingSearchCondition
import jp.ne.alravel.varadero.view.components.bindShortcutEvents
import jp.ne.alravel.varadero.view.components.lgUpdatedDatetime
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarLoginIcon
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlinx.coroutines.Job
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.zeroFlexBasis
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addPicker
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingRecyclerView

/**
 * 市況のランキング。取引所・ランキング種別・市場を選ぶと、その条件のランキングを自動更新で表示する。
 */
class MarketRankingFragment : BaseFragment(), ToolbarHost, OrderInterceptionHolder, ResultHandler {

    /**
     * Because this is lateinit, a read before it is assigned throws, so it must be set before any
     * mixin that uses it runs.
     */
    override lateinit var orderInterceptionMixin: OrderInterceptionMixin

    /**
     * Also lateinit; bindToPollingError in onResume relies on the polling mixin set up in
     * onLoadState.
     */
    override lateinit var pollingSubscriberMixin: PollingErrorMixin

    /**
     * Resolved from Kodein on first use; its login state drives the toolbar icon and the update
     * time.
     */
    private val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * A MarketRankingViewModel built with this fragment's kodein; it holds the pickers, the cell
     * list and the poller.
     */
    val vm: MarketRankingViewModel by newInstance { MarketRankingViewModel(kodein) }

    /**
     * Lazy, so the handler is built from the view model's validator only when a condition first
     * fails validation.
     */
    private val validationErrorHandler by lazy { ValidationErrorHandler(vm.getValidator()) }

    /**
     * Holds the current toolbar login-icon binding; each set disposes the one it replaces.
     */
    private val toolbarDisposable = SerialDisposable()

    //========================================================
    // Life cycle
    //========================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(vm)
        // Saved choices are restored here and every later change is saved until the fragment goes.
        vm.bindSelections().addTo(destroyDisposables)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        usePollingSubscriberMixin()
        useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
        useTrackScreenView(kodein, getString(R.string.title_market_ranking))
    }

    /**
     * Every subscription below goes to pauseDisposables, so it ends at pause and is made again on
     * the next resume.
     */
    override fun onResume() {
        super.onResume()
        // Each condition (the restored one first, then every change) is checked and polled; an
        // invalid combination clears the list and shows why.
        vm.searchConditions
            .subscribe { condition ->
                if (vm.validate()) {
                    startPolling(condition)
                } else {
                    // Emptying the items stops rows of an earlier valid condition from staying
                    // under an invalid one.
                    vm.getCellModels().setItems(emptyList())
                    validationErrorHandler.dispatchCurrent(activity)
                }
            }
            .addTo(pauseDisposables)

        // A tap on a row opens the stock detail of that row's stock.
        vm.getCellModels().cellEvents
            .asRxOptional { it.target as? MarketRankingCellModel }
            .unwrap()
            .subscribe { model ->
                model.data.stock?.let { stock ->
                    getRouter()?.navigate(this, "nav/stock_detail", mapOf("stock" to stock))
                }
            }
            .addTo(pauseDisposables)

        // Shortcut events of the same cell list are bound only while the screen is resumed.
        bindShortcutEvents(vm.getCellModels(), this, pauseDisposables)
        // Errors from vm.pollingVm are handled by the polling error mixin until pause.
        bindToPollingError(vm.pollingVm).addTo(pauseDisposables)
    }

    /**
     * The job of the latest startPolling call; it stays null until the first valid condition.
     */
    private var pollingStart: Job? = null

    // An exchange change emits up to three conditions at once: a start still waiting for an older task
    // is cancelled, so it is not queued after this one with its older condition.
    private fun startPolling(condition: RankingSearchCondition) {
        pollingStart?.cancel()
        // The wait runs under WAIT_POLLING, the key the overlay in createView watches, so the
        // overlay shows while this start is pending.
        pollingStart = withLoading(key = WAIT_POLLING) {
            val registered = vm.pollingVm.waitForSubscribe()
            // The first element of the result is the polling subscription; putting it in
            // pauseDisposables stops polling for this condition at pause.
            vm.pollingVm.pollingSubscribe(listOf(condition), !registered).first.addTo(pauseDisposables)
        }
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // The login icon is driven by the inverse of the login state. Because the holder is a
        // SerialDisposable, attaching a new toolbar disposes the binding of the previous one, so
        // only one binding stays alive.
        toolbarDisposable.set(
            customizeToolbarLoginIcon(toolbar, this, loginSessionHolder.loginState.not())
        )
        // When the view is destroyed, setting null disposes the current binding and puts nothing
        // in its place.
        Disposables.fromAction { toolbarDisposable.set(null) }.addTo(destroyViewDisposables)
    }

    //========================================================
    // Layout
    //========================================================

    override fun createView(ui: UiHost<out Fragment>): View {
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.getYogaNode().flattenAllowed = true
        root.mergeStyle(ViewStyle.fragmentContainer)
        // Children are added in display order: the picker row, the update time, the list, and then
        // the overlay.
        layoutHeader(root)
        root.lgUpdatedDatetime(vm.getDateSubject(), loginSessionHolder.loginState)
        layoutList(root)
        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loadingView.getYogaNode().flattenAllowed = true
        loadingView.mergeStyle(null)
        // Only loading registered under WAIT_POLLING, meaning startPolling's waits, drives this
        // overlay.
        loadingObservable(WAIT_POLLING).bindTo(loadingView.loadingVisible).addTo(destroyViewDisposables)
        // Last child, so it is drawn above the header and the list.
        ViewBuilder.addView(root, loadingView)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * The three pickers share the row (basis 0, grow 1: a picker's title area has no width of its
     * own); the market picker only applies to JPX and is hidden for PTS.
     */
    private fun layoutHeader(manager: ViewManager) {
        val row = RowContainer(ViewBuilder.getContext(manager))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(null)
        // The horizontal padding is the page margin in dp; the vertical padding comes from a
        // dimension resource.
        row.mergeStyleWith { context ->
            alignItems = YogaAlign.CENTER
            paddingHorizontal = context.dp(VNViewStyle.margin)
            paddingVertical = context.resources.getDimensionPixelSize(R.dimen.lg_view_padding)
        }
        // Each picker gets its own lg view id, which showPicker also receives with this fragment
        // as the host of the select sheet.
        addPicker(row, vm.getExchangeTypeSelect()) {
            id = getLgViewId("exchangeType")
            zeroFlexBasis()
            showPicker(this@MarketRankingFragment, id, ProjectSingleSelectFragment::class.java)
        }
        addPicker(row, vm.getRankingTypeSelect()) {
            id = getLgViewId("rankingType")
            zeroFlexBasis()
            showPicker(this@MarketRankingFragment, id, ProjectSingleSelectFragment::class.java)
        }
        val marketPicker = addPicker(row, vm.getMarketTypeSelect()) {
            id = getLgViewId("marketType")
            zeroFlexBasis()
            showPicker(this@MarketRankingFragment, id, ProjectSingleSelectFragment::class.java)
        }
        // Re-evaluated on every exchange selection for as long as the view lives.
        vm.getExchangeTypeSelect().selected
            .map(JpxFilter.instance)
            .subscribe(marketPicker.yogaVisibility()) // GONE alone leaves the node in the row
            .addTo(destroyViewDisposables)
        ViewBuilder.addView(manager, row)
    }

    private fun layoutList(manager: ViewManager) {
        val refreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(manager))
        refreshLayout.getYogaNode().flattenAllowed = true
        refreshLayout.mergeStyle(null)
        // This runs right after construction, so it only reaches the children the refresh layout
        // creates itself; the list is added later.
        for (index in 0 until refreshLayout.childCount) {
            // The spinner views belong to the refresh layout itself, not to the flex layout.
            refreshLayout.getChildAt(index).getYogaNode().visible = false
        }
        refreshLayout.setColorSchemeColors(refreshLayout.context.getColorFromTheme(simplex.laguna.ui.R.attr.lg_color_default))
        refreshLayout.setFlexGrow()
        // Pull to refresh asks the poller for the current condition again, without the overlay.
        refreshLayout.onRefreshWithTask {
            // The refresh task finishes when the poller's restart deferred completes.
            withLoadingDeferred(this, showLoading = false) {
                vm.pollingVm.startSubscriberDeferred().await()
            }
        }
        // Pull to refresh is allowed only while the view model reports search as enabled,
        // following each emission.
        vm.getSearchEnabled().subscribe { refreshLayout.isEnabled = it }.addTo(destroyViewDisposables)

        val listView = BindingRecyclerView<MarketRankingCellModel>(ViewBuilder.getContext(refreshLayout))
        listView.getYogaNode().flattenAllowed = true
        listView.mergeStyle(null)
        // The row height is 76 dp converted to pixels for this context.
        listView.adapter = BindingListAdapter(
            vm.getCellModels(),
            listView.context,
            MarketRankingCell::class.java,
            listView.context.dp(ROW_HEIGHT_DP),
            12,
            12
        )
        // Zero height with flex grow fills the space under the header instead of sizing to the rows.
        listView.getYogaNode().setHeight(0f)
        listView.setFlexGrow()
        listView.id = getLgViewId("rankingList")
        // The divider uses the thin border width and the theme border colour, inset by the page
        // margin.
        listView.addDivider(
            listView.context.resources.getDimensionPixelSize(R.dimen.lg_border_width_thin),
            listView.context.getColorFromTheme(R.attr.lg_color_border),
            listView.context.dp(VNViewStyle.margin)
        )
        // The list is tied to this fragment's lifecycle.
        listView.bindLifecycle(this)
        // Shown when the cell list has no rows.
        listView.bindingListAdapter.setEmptyMessage(listView.context.getString(R.string.M2002))
        ViewBuilder.addView(refreshLayout, listView)
        // The list sits inside the refresh layout, and the refresh layout sits in the column.
        ViewBuilder.addView(manager, refreshLayout)
    }

    companion object {
        /**
         * One key shared by withLoading in startPolling and loadingObservable in createView; the
         * two must match for the overlay to follow polling starts.
         */
        private const val WAIT_POLLING = "MarketRankingFragment::waitPolling"
        /**
         * In dp; converted with context.dp before it reaches the adapter.
         */
        private const val ROW_HEIGHT_DP = 76
    }
}
