/*
 * Builds a stock-detail screen that shows four charts in a two-by-two grid under a shared header,
 * and drives their shared polling. createView lays out the header and two rows of two chart cells,
 * and each cell embeds a QuadrupleChartFragment bound to one of vm.charts. Stock and last-close
 * values pass from bindStockStreams through the fragment's subjects into the view model, which
 * onCreate wires up. onResume restarts polling when the user logs in, when the stock changes, or
 * when intervals or login state differ from the last start. Tapping one chart or masking a cell
 * clears the cross hair on the other three through their ChartEventRelay entries.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.quadruple

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaPositionType

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.notifyLogin
import jp.ne.alravel.varadero.dao.http.observeLoggedIn
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.style.MutableStyle
import kotlinx.coroutines.CoroutineScope
import jp.ne.alravel.varadero.enums.ChartHostType
import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.extensions.lastClose
import jp.ne.alravel.varadero.utils.ResourceUtils
import jp.ne.alravel.varadero.view.chart.DefaultPharosConfig
import jp.ne.alravel.varadero.view.chart.isAvailableIn as observeIntervalTypeIn
import jp.ne.alravel.varadero.view.chart.quadrupleConfig
import jp.ne.alravel.varadero.view.components.layoutBeforeLoginMaskNoImage
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.ChartHostFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.StockDetailChartPageFragment
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.startupAuthentication
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.style.VNViewStyle

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.optionalDecimalSubject
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.ViewBuilder as UiInternals
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.findParentFragmentByType
import simplex.laguna.ui.extensions.withArguments as setArguments
import simplex.laguna.ui.extensions.viewIdOf
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout as LgLinearLayout
import simplex.laguna.ui.containers.yogaNode as layoutNodeOf
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.mergeStyle as applyRecursively
import simplex.laguna.ui.style.mergeStyleWith as layoutStyle
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.containers.YogaLayout as XLinearLayout
import jp.ne.alravel.varadero.view.components.startPolling

/**
 * Hosts the four chart cells and restarts polling through loadingAndStartPolling; it also serves
 * as the ResultHandler.
 */
class QuadrupleChartHostFragment : ChartHostFragment(), ResultHandler {
    /**
     * The grid's view model; createView indexes vm.charts from 0 to 3, so it must hold at least
     * four relays.
     */
    val vm: QuadrupleChartHostViewModel by newInstance { QuadrupleChartHostViewModel(kodein) }
    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * A lateinit property, so reading it before it is assigned throws.
     */
    override lateinit var pollingSubscriberMixin: PollingErrorMixin

    /**
     * Receives last-close prices from bindStockStreams; onCreate forwards each value to
     * vm.lastClose.
     */
    val lastClose = optionalDecimalSubject()

    /**
     * The login state at the last polling start; it stays null until loadingAndStartPolling first
     * runs, so the first onResume always finds a change.
     */
    private var lastLoginState: Boolean? = null

    // The bags the subscriptions here are added to: the view's, the fragment's and the resumed
    // period's.
    private val viewComponent get() = destroyViewDisposables
    private val rxComponent get() = destroyDisposables
    private val pauseComponent get() = pauseDisposables

    /** The host's embedding calls (see [register]). */
    private val childFragmentMixin get() = this

    /**
     * Registers a child fragment in the container with [id], passing null as register's third
     * argument.
     */
    private fun host(id: Int, fragmentClass: Class<out Fragment>, initializer: (Fragment) -> Unit) =
        register(id, fragmentClass, null, initializer)

    /**
     * Named uri and data arguments select this helper, which forwards them to the Router's own
     * showModal.
     */
    private fun Router.showModal(uri: String, data: Map<String, Any?>) = showModal(path = uri, param = data)

    /** The label insets from the leading and trailing edges. */
    private var MutableStyle.start: Int?
        get() = left
        set(value) { left = value }
    /**
     * Maps an end inset onto the style's right edge, as start maps onto left.
     */
    private var MutableStyle.end: Int?
        get() = right
        set(value) { right = value }

    /** Runs [block] with the loading state [mixinTag] on. */
    private fun launchSuspend(mixinTag: String, block: suspend CoroutineScope.() -> Unit) = withLoading(key = mixinTag, block = block)

    /** Keeps the loading state [mixinTag] on while the started polling waits for its first run. */
    private fun launchMixin(mixin: Pair<Disposable, kotlinx.coroutines.Deferred<Unit>>, mixinTag: String) =
        withSubscribePolling(mixin, mixinTag)

    /**
     * Every container calls flattenAllowed before applyRecursively; chartArea expands to fill what
     * the header leaves in root.
     */
    override fun createView(ui: UiContext<out Fragment>): FitSizeLayout {
        val rule = ViewStyle.fragmentContainer
        val root = FitSizeLayout(UiInternals.getContext(ui))
        layoutNodeOf(root).flattenAllowed = true
        root.applyRecursively(rule)
        root.layoutChartHeader()
        val chartArea = LgLinearLayout(UiInternals.getContext(root))
        layoutNodeOf(chartArea).flattenAllowed = true
        chartArea.applyRecursively(null)
        chartArea.expand()

        val upperRow = XLinearLayout(UiInternals.getContext(chartArea))
        layoutNodeOf(upperRow).flattenAllowed = true
        upperRow.applyRecursively(null)
        // With a zero basis and a grow of 1 on both rows, they split chartArea's free space
        // equally; for example, 600 px gives 300 px each.
        upperRow.layoutStyle {
            this.flexBasis = 0f
            this.flexGrow = 1f
        }
        // Each cell takes its own relay and split mode, and the first chart of the row is the one
        // marked isTop.
        upperRow.layoutChart(isTop = true, name = "chart1", chartMode = ChartMode.SPLIT1, vm = vm.charts[0])
        upperRow.layoutChart(isTop = false, name = "chart2", chartMode = ChartMode.SPLIT2, vm = vm.charts[1])
        UiInternals.addView(chartArea, upperRow)

        val lowerRow = XLinearLayout(UiInternals.getContext(chartArea))
        layoutNodeOf(lowerRow).flattenAllowed = true
        lowerRow.applyRecursively(null)
        lowerRow.layoutStyle {
            this.flexBasis = 0f
            this.flexGrow = 1f
        }
        lowerRow.layoutChart(isTop = true, name = "chart3", chartMode = ChartMode.SPLIT3, vm = vm.charts[2])
        lowerRow.layoutChart(isTop = false, name = "chart4", chartMode = ChartMode.SPLIT4, vm = vm.charts[3])
        UiInternals.addView(chartArea, lowerRow)

        UiInternals.addView(root, chartArea)
        UiInternals.addView(ui, root)
        return root
    }

    /**
     * Builds the header: the OHLC readout, two buttons that switch to the single and comparison
     * hosts, and a button that opens chart settings.
     */
    private fun ViewManager.layoutChartHeader() {
        layoutHeaderRow {
            layoutOHLCView {
                // These subscriptions sit in the view bag, so they end when the view is destroyed.
                viewComponent += vm.stock.subscribe { ui.vm.symbol.onNext(it) }
                viewComponent += vm.selectedOHLC
                    .subscribe {
                        ui.vm.chartOHLC.onNext(it)
                    }
                // Hides the readout while no OHLC point is selected but keeps its space; 0 is
                // View.VISIBLE.
                viewComponent += vm.selectedOHLC.map {
                    if (it.value == null) View.INVISIBLE else 0
                }.subscribe {
                    visibility = it
                }
            }
            layoutChartHostChangeButton(
                imageRes = R.drawable.ic_stock_detail_single_chart,
                chartHostType = ChartHostType.SINGLE
            )
            layoutChartHostChangeButton(
                imageRes = R.drawable.ic_stock_detail_comparison_chart_on,
                chartHostType = ChartHostType.COMPARISON
            )
            // Opens the settings modal through the enclosing StockDetailChartPageFragment's router
            // and passes QUADRUPLE as the host type; nothing opens when that parent is absent.
            layoutChartConfigButton {
                findParentFragmentByType<StockDetailChartPageFragment>()?.getRouter()
                    ?.showModal(
                        uri = "modal/chart_config",
                        data = mapOf(
                            "chartHostType" to ChartHostType.QUADRUPLE
                        )
                    )
            }
        }
    }

    /**
     * Adds one cell: a hosted chart fragment, a login mask, an interval label over the chart, and
     * cross-hair handling tied to [vm].
     */
    private fun ViewManager.layoutChart(
        isTop: Boolean,
        name: String,
        chartMode: ChartMode,
        vm: ChartEventRelay
    ) {
        // Left label padding in dp for the chart's labels
        val leftMarginDp = if (isTop) VNViewStyle.margin else 8
        val column = ColumnView(UiInternals.getContext(this))
        layoutNodeOf(column).flattenAllowed = true
        column.applyRecursively(null)

        // The view ID derived from [name] is the slot the child fragment is registered in, so each
        // cell needs a distinct name.
        val chartContainer = LgLinearLayout(UiInternals.getContext(column))
        layoutNodeOf(chartContainer).flattenAllowed = true
        chartContainer.applyRecursively(null)
        chartContainer.expand()
        chartContainer.id = viewIdOf(name)
        childFragmentMixin.host(chartContainer.id, QuadrupleChartFragment::class.java) {
            val fragment = it as? QuadrupleChartFragment
            if (fragment != null) {
                // A fragment's arguments cannot be set once its state is saved, so a restored
                // fragment keeps the configuration it already has.
                if (!fragment.isStateSaved) {
                    fragment.setArguments("ChartFragment:configKey" to DefaultPharosConfig.quadrupleConfig(chartMode))
                }
                fragment.viewModel = vm
                // A single tap on this chart clears the cross hair on the other three.
                viewComponent += fragment.tapEvent
                    .filter(SingleTapPredicate)
                    .subscribe {
                        hideCrossHair(vm)
                    }
                // Applies the label paddings when the chart loads its settings: a 25 top padding
                // and the cell's left margin for the main and sub labels.
                fragment.chartViewInitializer = {
                    it.onLoadingChartSetting = { setting ->
                        setting.mainLabelTopPadding = 25f
                        setting.mainLabelLeftPadding = leftMarginDp.toFloat()
                        setting.subLabelLeftPadding = leftMarginDp.toFloat()
                    }
                }
            }
        }
        UiInternals.addView(column, chartContainer)

        // True when logged in, or when the chart's interval is DAY, WEEK or MONTH; in either case
        // the mask is not needed.
        val loginObservable = Observables.combineLatest(
            loginSessionHolder.observeLoggedIn(),
            vm.observeIntervalTypeIn(IntervalType.DAY, IntervalType.WEEK, IntervalType.MONTH)
        ) { t1, t2 -> t1 || t2 }
        // The mask shows M0002 while loginObservable is false and starts the login flow when it is
        // used.
        viewComponent += column.layoutBeforeLoginMaskNoImage(
            loginObservable,
            message = ResourceUtils.formatMessage(R.string.M0002)
        ) {
            startupAuthentication(UserAuthenticationMixin.StartupType.LOGIN)
        }

        // The label's rule nests size9 with the bold primary rule inside size5 and the default
        // rule.
        val emphasisRule = styleRuleOf(LabelStyle.primary, LabelStyle.fontBold)
        val sizedRule = styleRuleOf(LabelStyle.size9, emphasisRule)
        val labelRule = styleRuleOf(LabelStyle.size5, LabelStyle.default, sizedRule)
        val label: TextView = AppCompatTextView(UiInternals.getContext(column))
        layoutNodeOf(label).flattenAllowed = true
        label.applyRecursively(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        // The label floats 8 dp below the cell's top, at the same left inset as the chart labels.
        label.layoutStyle {
            position = YogaPositionType.ABSOLUTE
            top = label.context.dip(8)
            start = it.dip(leftMarginDp)
            end = 0
        }
        // Shows the interval's formatted name, or an empty string when there is no interval.
        viewComponent += vm.intervalType
            .enumFormat(label.context)
            .mapDefault("")
            .subscribe(label.textWithLayout())
        UiInternals.addView(column, label)

        // Each switch to the masked state, including a masked first value, clears the cross hair
        // on the other cells.
        viewComponent += loginObservable.distinctUntilChanged()
            .filter { !it }
            .subscribe {
                hideCrossHair(vm)
            }
        UiInternals.addView(this, column)
    }

    // Hides the cross hair on every chart except the given one
    private fun hideCrossHair(target: ChartEventRelay) {
        // Compares by equality, so firing skips only the relays equal to [target].
        vm.charts
            .filterNot { it == target }
            .forEach { it.fire() }
    }

    /**
     * With [immediately] true, the charts are reset and polling starts without waiting; otherwise
     * skipWait keeps its current value.
     */
    fun loadingAndStartPolling(immediately: Boolean) {
        lastLoginState = loginSessionHolder.isLoggedIn()

        launchSuspend(mixinTag = "waitPolling") {
            // This runs inside the coroutine, so skipWait is set before waitForSubscribe checks
            // it.
            if (immediately) {
                vm.pollingModel.skipWait = true
                vm.charts.forEach { it.reset() }
            }

            // Read before waiting, so polling resets whenever a wait was skipped, even one
            // requested earlier.
            val reset = vm.pollingModel.skipWait
            vm.pollingModel.waitForSubscribe()

            // With no chart conditions there is nothing to poll, so the charts are only cleared.
            if (vm.chartConditions.isEmpty()) {
                vm.charts.forEach { it.reset() }
                return@launchSuspend
            }

            // The loading key matches the one onCreate watches, so isLoading stays on until the
            // polling's first run.
            launchMixin(
                mixin = vm.pollingModel.startPolling(
                    vm.chartConditions,
                    reset
                ),
                mixinTag = "QuadrupleChartHostFragment::waitForPolling"
            )
        }
    }

    /**
     * Feeds [stock] into the host's stock subject and [stockPrice]'s last close into lastClose;
     * the caller owns the returned disposable and ends both feeds by disposing it.
     */
    fun bindStockStreams(
        stock: Observable<RxOptional<Stock>>,
        stockPrice: Observable<RxOptional<StockPrice>>
    ): Disposable = CompositeDisposable().apply {
        add(stock.subscribe {
            this@QuadrupleChartHostFragment.stock.onNext(it)
        })

        add(stockPrice
            .lastClose()
            .subscribe {
                lastClose.onNext(it)
            })
    }

    /**
     * These subscriptions sit in the fragment's bag and last until the fragment is destroyed, not
     * just its view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm.subscribeCharts()

        rxComponent += stock.subscribe {
            vm.stock.onNext(it)
        }

        rxComponent += lastClose.subscribe {
            vm.lastClose.onNext(it)
        }

        // Only the polling-start key drives isLoading; the "waitPolling" wait does not.
        rxComponent += loadingObservable("QuadrupleChartHostFragment::waitForPolling")
            .subscribe {
                isLoading.onNext(it)
            }
    }

    /**
     * Sets up the polling subscriber once the saved state has been loaded.
     */
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        usePollingSubscriberMixin()
    }

    override fun onResume() {
        super.onResume()

        // These subscriptions are dropped on pause, so logins and stock changes only restart
        // polling while the fragment is resumed.
        pauseComponent += loginSessionHolder.notifyLogin()
            .subscribe {
                loadingAndStartPolling(true)
            }

        // skip(1) ignores the current stock replayed on subscribe, so only a real change restarts
        // polling.
        pauseComponent += vm.stock.distinctUntilChanged()
            .skip(1)
            .subscribe {
                loadingAndStartPolling(true)
            }

        // On first resume lastLoginState is null, so this is false and polling restarts
        // immediately.
        val sameLoginState = lastLoginState == loginSessionHolder.isLoggedIn()
        // refreshIntervals runs before the || check and so runs on every resume, even when the
        // login state has changed.
        loadingAndStartPolling(vm.refreshIntervals() || !sameLoginState)

        // Polling errors are reported only while the fragment is resumed.
        pauseComponent += bindToPollingError(vm.pollingModel)
    }
}
