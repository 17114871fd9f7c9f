/*
 * Shows a detail chart for a market index or FX symbol, with a price header, an OHLC row with an
 * interval picker and config icon, and an embedded chart with loading, login guide and edit
 * footer. The symbol comes from the router arguments in onCreate and goes to the view model, whose
 * subjects drive the header, toolbar buttons and chart. onResume starts price and chart polling
 * and subscribes to interval and login changes in lifecycleDisposables, while views built in
 * createView bind into destroyViewDisposables. Draw-line editing adds an overlay to the enclosing
 * modal container's view. onPause removes that overlay, and onResume restores it while the chart
 * is still in edit mode.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chart

import simplex.laguna.ui.views.select.selectedValue
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaPositionType

import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.constant.ExternalUrl
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.extensions.openExternalUrl
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ForeignExchange
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.isOutsideTradingHour
import jp.ne.alravel.varadero.models.isPreviousDayClosing
import jp.ne.alravel.varadero.models.tradingCode9
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.chart.DefaultPharosConfig
import jp.ne.alravel.varadero.view.chart.detail.DetailEditView
import jp.ne.alravel.varadero.view.chart.detailConfig
import jp.ne.alravel.varadero.view.chart.embedded.EmbeddedChartFragment
import jp.ne.alravel.varadero.view.chart.isIntervalAvailable
import jp.ne.alravel.varadero.view.components.ChartOHLCViewUI
import jp.ne.alravel.varadero.view.components.createSmallPickerButton
import jp.ne.alravel.varadero.view.components.loginGuide
import jp.ne.alravel.varadero.view.components.market.DelayType
import jp.ne.alravel.varadero.view.components.market.FxInfoUI
import jp.ne.alravel.varadero.view.components.market.FxInfoViewModel
import jp.ne.alravel.varadero.view.components.market.MarketIndexInfoUI
import jp.ne.alravel.varadero.view.components.market.MarketIndexInfoViewModel
import jp.ne.alravel.varadero.view.components.market.MarketSymbolInfoUI
import jp.ne.alravel.varadero.view.components.select.ProjectSingleSelectFragment
import jp.ne.alravel.varadero.view.components.showLoginSnackbar
import jp.ne.alravel.varadero.view.components.toolbar.addAlertButton
import jp.ne.alravel.varadero.view.components.toolbar.addTextButton
import jp.ne.alravel.varadero.view.components.toolbar.setDefaultNavigationItem
import jp.ne.alravel.varadero.view.extensions.lgFooterButton
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.initPollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.mixin.startAuthentication
import jp.ne.alravel.varadero.view.mixin.subscribePolling
import jp.ne.alravel.varadero.view.mixin.trackScreenView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ModalContainerFragment
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.util.UiHost as UIContext
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.findParentFragmentByType
import simplex.laguna.ui.extensions.putArguments
import simplex.laguna.ui.extensions.setFlex
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHorizontalPadding
import simplex.laguna.ui.extensions.setIconText
import simplex.laguna.ui.extensions.viewId
import simplex.laguna.ui.mixin.EmbedFragmentHost
import simplex.laguna.ui.mixin.EmbedFragmentMixin
import simplex.laguna.ui.mixin.initEmbedFragmentMixin
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.marginEnd
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.thin
import simplex.laguna.ui.style.top
import simplex.laguna.ui.style.styles.alignCenter
import simplex.laguna.ui.style.styles.background
import simplex.laguna.ui.style.styles.iconFont
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.lgAdd
import simplex.laguna.ui.views.lgColumn
import simplex.laguna.ui.views.lgLabel
import simplex.laguna.ui.views.lgPicker
import simplex.laguna.ui.views.setSelectFragment
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgView
import simplex.macaron.chart.ChartMode

/**
 * Acts as toolbar host, embed-fragment host and result handler, and registers the embedded chart
 * fragment through the host defaults below.
 */
class MarketIndexChartDetailFragment : BaseFragment(), ToolbarHost, EmbedFragmentHost, ResultHandler {

    /**
     * Lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    override lateinit var embedFragmentMixin: EmbedFragmentMixin
    override lateinit var pollingSubscriberMixin: PollingErrorMixin

    /**
     * Callback id from registerDialogAction in onCreate. The remove-all confirmation dialog passes
     * it, so the OK answer reaches the handler that clears every drawn line.
     */
    private lateinit var removeAllCallbackId: String

    /**
     * Login state at the end of the last onResume. It is null before the first resume, so a
     * Boolean login state always differs from it then and loading starts at once.
     */
    private var previousIsLogin: Boolean? = null

    val loginSessionHolder: LoginSessionHolder by instance()
    /**
     * Built with newInstance rather than looked up, so each fragment owns its own view model.
     */
    val vm: MarketIndexChartDetailViewModel by newInstance { MarketIndexChartDetailViewModel(kodein) }

    /**
     * Holds the disposables of the current toolbar items. SerialDisposable disposes its previous
     * value when a new one is set, so buttons from an earlier attach stop reacting.
     */
    private val navigationItemDisposable = SerialDisposable()

    companion object {
        // Heights in dp of the price header and the interval row. calculateChartTopMargin adds
        // them so the overlay's blocking strip lines up with the views above the chart.
        private val headerHeightDp = 80
        private val intervalPickerHeightDp = 42
    }

    /**
     * Delegates to the host defaults. layoutChart uses it to attach the EmbeddedChartFragment to
     * the chart container by view id.
     */
    override fun register(id: Int, fragmentClass: Class<out Fragment>, tag: String?, initializer: ((Fragment) -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.register(this, id, fragmentClass, tag, initializer)

    override fun replace(id: Int, tag: String?, callback: (() -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.replace(this, id, tag, callback)

    /**
     * Finds the chart container by its generated id. It is null when no view exists, and then the
     * edit overlay consumes every touch down.
     */
    val chartView: View?
        get() = view?.findViewById<View>(viewId("chartView"))

    /**
     * Rebuilds the navigation items on each attach: default items first, then an alert button for
     * the single index whose code equals the configured trading code, and an app-launch button for
     * FX symbols.
     */
    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        val navigationDisposables = navigationItemDisposable.setNewDisposable()

        setDefaultNavigationItem(toolbar)
        // Until a symbol is set, only the default items are shown, and the composite is not tied
        // to destroyViewDisposables.
        vm.symbolSubject.optionalValue()?.let { symbol ->
            val tradingCode9 = ApplicationProperty.tradingCode9
            // Alert clicks go to onClickAlertButton together with the current login state.
            if (symbol.symbolType == SymbolType.MARKET_INDEX && symbol.code == tradingCode9) {
                toolbar.addAlertButton(loginSessionHolder.isLoginObservable, ::onClickAlertButton)
                    .addTo(navigationDisposables)
            }

            if (symbol is ForeignExchange) {
                // Every third character upper case, the others lower case
                val code = symbol.code.mapIndexed { index, c ->
                    when (index % 3) {
                        // For the code ABCDEF, indexes 0 and 3 become upper case and the rest
                        // lower case, giving AbcDef.
                        0 -> c.uppercaseChar()
                        else -> c.lowercaseChar()
                    }
                }.joinToString("")

                toolbar.addTextButton(R.string.navigation_bar_button_to_fx_app) {
                    // The converted code goes into the deep-link query, and the explicit class
                    // name on the intent targets a single installed app.
                    val uri = Uri.parse("fxtouch://?firstDisplayScreen=chart&selectedCurrencyPairCode=$code")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.setClassName("jp.co.matsui.netfx", "jp.co.matsui.netfx.MainActivity")
                    // NEW_TASK opens the external app in its own task.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // When that app is not installed, startActivity throws
                    // ActivityNotFoundException and the store page opens instead.
                    try {
                        activity?.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        openExternalUrl(ExternalUrl.FX_APP_STORE)
                    }
                }
            }

            // Reached only when a symbol exists. The buttons are then also disposed with the view,
            // not only on the next attach.
            navigationDisposables.addTo(destroyViewDisposables)
        }
    }

    /**
     * Stacks the price info, chart header and chart in a column. flexBasis 0 sizes the column by
     * flex, not by its content.
     */
    override fun createView(ui: UIContext<Fragment>): View = with(ui) {
        lgColumn(ViewStyle.background()) {
            style {
                flexBasis = 0f
            }
            // Reads the symbol at build time, so setSymbol in onCreate must already have run for a
            // header to appear.
            layoutPriceInfo(this)
            layoutChartHeader(this)
            layoutChart(this)
        }
    }


    //scene lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachViewModel(vm)

        // Only an OK answer clears the drawn lines. Cancel leaves them in place.
        removeAllCallbackId = registerDialogAction("MarketIndexChartDetailFragment::RemoveAll") { action ->
            if (action == DialogActionType.OK) {
                vm.detailChartViewModel.removeAllDrawLines()
            }
        }

        // Router arguments arrive as a serializable map. A missing map, or a value that is not a
        // Symbol, gives null, and setSymbol still receives it.
        val param = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        val symbol = param?.get("symbol") as? Symbol

        vm.setSymbol(symbol)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        initEmbedFragmentMixin()
        initPollingSubscriberMixin()
        trackScreenView(kodein, getString(R.string.tracking_title_market_index_chart))
    }

    override fun onResume() {
        super.onResume()
        // Each distinct interval selection restarts chart polling immediately and clears the chart
        // first. Repeated picks of the same interval are skipped.
        vm.intervalTypes.selected.distinctUntilChanged().subscribe {
            loadAndStartPollingChart(true)
        }.addTo(lifecycleDisposables)

        // While the screen is resumed, any login change reloads both price and chart immediately.
        loginSessionHolder.notifyLoginChanged.subscribe {
            loadAndStartPollingPrice(true)
            loadAndStartPollingChart(true)
        }.addTo(lifecycleDisposables)

        // Resuming with an unchanged login state keeps polling on its schedule, while a changed
        // state loads at once. previousIsLogin is updated only after both loads have started.
        val isLoginChanged = loginSessionHolder.isLogin != previousIsLogin
        loadAndStartPollingPrice(isLoginChanged)
        loadAndStartPollingChart(isLoginChanged)
        previousIsLogin = loginSessionHolder.isLogin

        // Restores the overlay that onPause removed if the chart was left in EDIT mode.
        if (vm.detailChartViewModel.chartMode.value == ChartMode.EDIT) {
            addDrawLineControllView()
        }

        // Price polling is handed to the polling-error mixin and disposed with
        // lifecycleDisposables on the next pause.
        subscribePolling(vm.pricePollingViewModel).addTo(lifecycleDisposables)
    }

    override fun onPause() {
        super.onPause()
        // onResume adds the overlay back if the chart is still in EDIT mode.
        removeDrawLineControlView()
    }

    /**
     * Adds a full-size overlay to the modal container's view rather than this fragment's view. It
     * returns early when there is no modal parent or the tagged overlay already exists, so
     * repeated calls add at most one.
     */
    private fun addDrawLineControllView() {
        val modal = findParentFragmentByType<ModalContainerFragment>() ?: return
        val modalView = modal.view as? ViewGroup ?: return
        if (modalView.findViewWithTag<View>("MarketIndexChartDetailFragment::DrawLineControllView") != null) return

        with(UIContext.createDelegate(modalView)) {
            lgView {
                style {
                    positionType = YogaPositionType.ABSOLUTE
                    top = 0
                    bottom = 0
                    left = 0
                    right = 0
                }
                tag = "MarketIndexChartDetailFragment::DrawLineControllView"
                // Touches that start on the chart pass through; any other touch ends the edit mode
                setOnTouchListener { _, event ->
                    var consumed = true
                    // Returning false on a down inside the chart means Android sends the rest of
                    // that gesture elsewhere, so a gesture that starts on the chart never ends
                    // editing. Downs outside the chart and all moves are consumed.
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            chartView?.let { chart ->
                                val rect = Rect()
                                chart.getGlobalVisibleRect(rect)
                                if (rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                                    consumed = false
                                }
                            }
                        }
                        // Reaching up or cancel means the gesture began outside the chart, so
                        // editing ends. Removal is posted because the overlay is still dispatching
                        // this event.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            vm.detailChartViewModel.endEdit()
                            post {
                                removeDrawLineControlView()
                            }
                        }
                    }
                    consumed
                }

                lgView {
                    style {
                        // As tall as calculateChartTopMargin, tinted to mark the blocked area
                        // above the chart.
                        height = calculateChartTopMargin()
                        backgroundColorAttr = R.attr.lg_color_trend_line_block_view_background
                    }
                }

                // Flexible gap over the chart area, where the touch listener lets chart downs
                // through.
                lgView {
                    setFlex()
                }

                // Edit controls are pinned to the bottom. Finish ends editing and removes the
                // overlay at once, while remove-all first asks for confirmation through
                // removeAllCallbackId.
                lgAdd({ DetailEditView(it, vm.detailChartViewModel) }) {
                    style {
                        positionType = YogaPositionType.ABSOLUTE
                        bottom = 0
                        left = 0
                        right = 0
                        height = context.dip(113)
                    }
                    ui.onFinishClick {
                        vm.detailChartViewModel.endEdit()
                        removeDrawLineControlView()
                    }
                    ui.onRemoveAllClick {
                        this@MarketIndexChartDetailFragment.router?.showDialog(
                            callbackId = removeAllCallbackId,
                            message = ResourceMessages.message(R.string.M4122),
                            cancelButtonTitle = context.getString(R.string.dialog_button_cancel)
                        )
                    }
                }
            }
        }
    }

    /**
     * Each failed lookup returns quietly, so calling this with no overlay present, as onPause may,
     * does nothing.
     */
    private fun removeDrawLineControlView() {
        val modal = findParentFragmentByType<ModalContainerFragment>() ?: return
        val modalView = modal.view as? ViewGroup ?: return
        val target = modalView.findViewWithTag<View>("MarketIndexChartDetailFragment::DrawLineControllView") ?: return
        val parent = target.parent as? ViewGroup ?: return
        parent.removeView(target)
    }

    /**
     * Converts three dp heights to pixels and sums them. At density 2 that is 112 + 160 + 84 = 356
     * px. requireActivity throws when the fragment is not attached.
     */
    private fun calculateChartTopMargin(): Int {
        return listOf(
            requireActivity().dip(56),
            requireActivity().dip(headerHeightDp),
            requireActivity().dip(intervalPickerHeightDp)
        ).sum()
    }

    /**
     * Builds the chart column: the embedded chart, a loading view, the login guide and the edit
     * footer button.
     */
    private fun layoutChart(manager: ViewManager) {
        manager.lgView {
            style {
                flexGrow = 1f
                flexBasis = 0f
            }

            lgView {
                style {
                    flexGrow = 1f
                    flexBasis = 0f
                    paddingBottom = this@lgView.context.dip(15)
                    // The id is assigned before register uses it, which ties the chart fragment to
                    // this container.
                    this@lgView.id = viewId("chartView")
                    // The initializer sets the detail configuration and binds the fragment to the
                    // same detail chart view model that the header, footer and overlay use.
                    register(this@lgView.id, EmbeddedChartFragment::class.java, "chart") { fragment ->
                        (fragment as? EmbeddedChartFragment)?.let { chartFragment ->
                            chartFragment.putArguments("ChartFragment:configKey" to DefaultPharosConfig.detailConfig())
                            chartFragment.bindChartViewModel(vm.detailChartViewModel)
                        }
                    }
                }
            }

            // Loading shows while either the price key or the chart key reports loading. The wait
            // keys used by the load methods are not part of this combination.
            lgAdd({ LoadingView(it, LoadingViewUI()) }) {
                Observables.combineLatest(
                    loadingObservable("MarketIndexChartDetailFragment::pollingPriceKey"),
                    loadingObservable("MarketIndexChartDetailFragment::pollingChartKey")
                ) { isPriceLoading, isChartLoading -> isPriceLoading || isChartLoading }
                    .subscribe(loadingVisible::onNext)
                    .addTo(destroyViewDisposables)
            }

            // Counts as available when the user is logged in or the view model reports one of its
            // supported intervals as available.
            val loginObservable = Observables.combineLatest(
                loginSessionHolder.isLoginObservable,
                vm.detailChartViewModel.isIntervalAvailable(*vm.supportedIntervals)
            ) { isLogin, isAvailable -> isLogin || isAvailable }

            loginGuide(loginObservable, ResourceMessages.message(R.string.M0002)) {
                startAuthentication(UserAuthenticationMixin.StartupType.LOGIN)
            }.addTo(destroyViewDisposables)

            // Logged-in users enter edit mode and get the overlay. Everyone else sees the login
            // snackbar.
            lgFooterButton(
                VaraderoFontIcons.Icon.VR_EDIT.name,
                loginSessionHolder.isLoginObservable,
                { isLogin ->
                    if (isLogin) {
                        vm.detailChartViewModel.startEdit()
                        addDrawLineControllView()
                    } else {
                        showLoginSnackbar()
                    }
                }
            ) {
                // The button shows only when an interval other than TICK is selected, the chart is
                // not in edit mode and content is available. With TICK selected it is hidden even
                // when logged in.
                val isTickSelectedOrNull = vm.intervalTypes.selected.map {
                    it.value == null || it.value == IntervalType.TICK
                }
                val isEditMode = vm.detailChartViewModel.chartMode.map { it == ChartMode.EDIT }
                Observables.combineLatest(isTickSelectedOrNull, isEditMode, loginObservable)
                    .map { (isTickOrNull, isEdit, isAvailable) -> !isTickOrNull && !isEdit && isAvailable }
                    .subscribe(yogaVisibility())
                    .addTo(destroyViewDisposables)
            }.addTo(destroyViewDisposables)
        }
    }

    private fun layoutChartHeader(manager: ViewManager) {
        // Row height equals intervalPickerHeightDp, which calculateChartTopMargin also counts.
        manager.lgRow {
            style {
                alignItems = YogaAlign.CENTER
                height = context.dip(intervalPickerHeightDp)
                paddingHorizontal = context.dip(VNViewStyle.horizontalPadding)
                border = Border.builder(it).apply {
                    top()
                    thin()
                }.build()
            }

            lgAdd(ChartOHLCViewUI()) {
                setFlexGrow(2f)
                style {
                    marginLeft = context.dimen(R.dimen.lg_view_margin)
                    marginEnd = context.dimen(R.dimen.lg_view_margin)
                }
                // Shows the current symbol and the data point the chart is focused on.
                vm.symbolSubject.bindTo(ui.bindings.symbol).addTo(destroyViewDisposables)
                vm.detailChartViewModel.focusedData.bindTo(ui.bindings.chartData).addTo(destroyViewDisposables)
            }

            lgPicker(vm.intervalTypes, buttonFactory = ::createSmallPickerButton) {
                style {
                    width = context.dip(75)
                    marginLeft = context.dimen(R.dimen.lg_view_margin)
                    marginRight = context.dimen(R.dimen.lg_view_margin)
                }
                id = viewId("chartInterval")
                // Opens a single-select fragment with vertical items, tied to this picker by its
                // id.
                setSelectFragment(
                    this@MarketIndexChartDetailFragment,
                    id,
                    ProjectSingleSelectFragment::class.java,
                    mapOf("isVerticalItem" to true)
                )
            }

            val configIcon = VaraderoFontIcons.Icon.VR_CONFIG_SMALL.name
            lgLabel(styleRuleOf(LabelStyle.iconFont(), LabelStyle.alignCenter(), null)) {
                style {
                    textColorAttr = R.attr.lg_color_primary
                    marginRight = context.dip(VNViewStyle.horizontalPadding)
                }
                // Passes the selected interval, if any, to the chart config modal. With nothing
                // selected the map stays empty.
                onExclusiveClick {
                    val params = mutableMapOf<String, Any>()
                    vm.intervalTypes.selectedValue?.let { params["intervalType"] = it }
                    router?.open("modal/chart_config", params)
                }
            }.setIconText("{$configIcon}")
        }
    }

    /**
     * Built once from the symbol present at createView. Only MARKET_INDEX and FX get a header, and
     * any other type or a missing symbol adds nothing. A view model of the wrong type makes the
     * cast throw ClassCastException.
     */
    private fun layoutPriceInfo(manager: ViewManager) {
        val symbolType = vm.symbolSubject.optionalValue()?.symbolType
        val model = vm.symbolInfoViewModel
        val marketSymbolInfoUI: MarketSymbolInfoUI<*>? = when (symbolType) {
            SymbolType.MARKET_INDEX -> MarketIndexInfoUI(model as MarketIndexInfoViewModel)
            SymbolType.FX -> FxInfoUI(model as FxInfoViewModel)
            else -> null
        }
        marketSymbolInfoUI?.let { symbolInfoUI ->
            manager.lgAdd(symbolInfoUI) {
                setHorizontalPadding(context.dip(VNViewStyle.horizontalPadding))

                // An index outside trading hours with no login shows DELAYED, an index at
                // previous-day closing shows LAST_CLOSE, and anything else shows REAL_TIME. The
                // first match wins, so a logged-out user outside trading hours sees DELAYED even
                // at previous-day closing.
                Observables.combineLatest(
                    ui.bindings.symbol,
                    loginSessionHolder.isLoginObservable
                ) { symbolOptional, isLogin ->
                    val symbol = symbolOptional.value ?: DelayType.REAL_TIME
                    when {
                        symbol is MarketIndex && symbol.isOutsideTradingHour && !isLogin -> DelayType.DELAYED
                        symbol is MarketIndex && symbol.isPreviousDayClosing -> DelayType.LAST_CLOSE
                        else -> DelayType.REAL_TIME
                    }
                }.subscribe(ui.bindings.delayType::onNext)
                    .addTo(destroyViewDisposables)

                style {
                    // Uses headerHeightDp, so it stays in step with the overlay's top margin.
                    height = context.dip(headerHeightDp)
                    border = Border.builder(it).apply {
                        bottom()
                        thin()
                    }.build()
                }
            }
        }
    }

    /**
     * With immediately true, the chart is cleared and the polling flag is set before the wait. The
     * flag is then read back, so a flag already set elsewhere also gives immediate polling.
     */
    private fun loadAndStartPollingChart(immediately: Boolean) {
        val isSameLogin = previousIsLogin == loginSessionHolder.isLogin

        withLoading(showLoading = false, key = "MarketIndexChartDetailFragment::waitPollingChartKey") {
            if (immediately) {
                vm.chartPollingViewModel.isImmediate = true
                vm.detailChartViewModel.clear()
            }
            val isImmediate = vm.chartPollingViewModel.isImmediate

            // Runs inside withLoading under its own wait key with showLoading false, so the
            // visible loading view depends only on pollingChartKey.
            vm.chartPollingViewModel.waitForNextPolling()

            val conditions = vm.chartConditions
            // With no chart conditions the chart is cleared and no polling starts.
            if (conditions.isEmpty()) {
                vm.detailChartViewModel.clear()
            } else {
                // Subscribed under the key that the loading view combines with the price key.
                subscribeApi(
                    vm.chartPollingViewModel.pollingObservable(conditions, isImmediate),
                    "MarketIndexChartDetailFragment::pollingChartKey"
                )
            }
        }
    }

    /**
     * Sets the immediate flag before waiting. hasWaited is then inverted, so polling starts
     * immediately only when no wait took place.
     */
    private fun loadAndStartPollingPrice(immediately: Boolean) {
        val isSameLogin = previousIsLogin == loginSessionHolder.isLogin

        withLoading(showLoading = false, key = "MarketIndexChartDetailFragment::waitPollingPriceKey") {
            if (immediately) {
                vm.pricePollingViewModel.isImmediate = true
            }

            val hasWaited = vm.pricePollingViewModel.waitForNextPolling()

            subscribeApi(
                vm.pricePollingViewModel.pollingObservable(vm.symbols, !hasWaited),
                "MarketIndexChartDetailFragment::pollingPriceKey"
            )
        }
    }

    /**
     * Does nothing when there is no symbol. Logged-in users open the alert-add modal with the
     * symbol, and others get the login snackbar.
     */
    private fun onClickAlertButton(isLogin: Boolean) {
        vm.symbolSubject.optionalValue()?.also { symbol ->
            if (isLogin) {
                router?.open("modal/stock_alert_add", mapOf("symbol" to symbol))
            } else {
                showLoginSnackbar()
            }
        }
    }

}
