/*
 * Builds and drives one page of a favorites list: a fitting container holds a delay label and a
 * swipe-to-refresh wrapper around a grid-bound recycler list. The page is backed by its own view
 * model and by a view model shared with other pages, looked up by an id from the arguments.
 * onCreate must run first, because it assigns sharedViewModel, which createView, onResume and the
 * helpers all read. View-scoped subscriptions made in createView follow the view type, request
 * chart data after binds and show an overlay when charts are unavailable. Resume-scoped ones start
 * price polling, react to interval and login changes and route cell taps.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.FavoriteViewType
import jp.ne.alravel.varadero.extensions.isIntraday
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.updateObservable
import jp.ne.alravel.varadero.utils.AppResources
import jp.ne.alravel.varadero.view.components.bindErrorHandling
import jp.ne.alravel.varadero.view.components.bindMessageOverlay
import jp.ne.alravel.varadero.view.extensions.applyHorizontalGridLineStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.StockKeywordSearchType
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.bindPolling
import jp.ne.alravel.varadero.view.mixin.registerModal
import jp.ne.alravel.varadero.view.mixin.setupOrderInterception
import jp.ne.alravel.varadero.view.mixin.subscribeToPolling
import jp.ne.alravel.varadero.view.mixin.mixinLifecycle
import jp.ne.alravel.varadero.view.mixin.mixinScope
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.horizontalMargin
import kotlinx.coroutines.supervisorScope
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.collections.clipIndex
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.core.rx.optionalValue
import jp.ne.alravel.varadero.view.components.setImmediate
import jp.ne.alravel.varadero.view.components.startPolling
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.R.attr
import simplex.laguna.ui.util.UiHost as UiContext
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.attrColor
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.fillWidth
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.generateViewId
import simplex.laguna.ui.extensions.onRefresh
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.observeOnUi
import simplex.laguna.ui.style.container
import simplex.laguna.ui.style.sizeXXS
import simplex.laguna.ui.style.textDefault
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.modelSelectionEventPublisher
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.yogaNode as yogaOf

/**
 * Acts as the order-interception and result-handling host, so the mixin wiring in onLoadState can
 * use this fragment.
 */
class FavoriteListPageFragment : BaseFragment(), OrderInterceptionHolder, ResultHandler {

    val loginSessionHolder: LoginSessionHolder by instance()
    val vm by newInstance {
        FavoriteListPageViewModel(kodein)
    }
    val sharedViewModelHolder: FavoriteSharedViewModelHolder by instance()
    override lateinit var orderInterceptionMixin: OrderInterceptionMixin
    override lateinit var pollingSubscriberMixin: PollingErrorMixin
    /**
     * Assigned only in onCreate, and only when the arguments carry a shared view model id. Without
     * that id, the first read in createView or onResume throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedViewModel: FavoriteViewModel
    lateinit var simpleStockSearchModalId: String
    /**
     * Kept so visibleChartItems can reach the layout manager. While it is null, before createView,
     * no chart items are reported.
     */
    private var listView: BindingRecyclerView<CellItem>? = null
    /**
     * Each chart request gets a distinct launch tag from this counter, such as "chartData1" and
     * then "chartData2", so no two requests share a tag.
     */
    private val chartRequestCounter = AtomicInteger()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observe(vm)
        // The index from the arguments is applied only when the view model has no group yet, so a
        // group it already holds is not replaced.
        if (vm.favoriteGroup.optionalValue() == null) {
            arguments?.getInt("FavoriteListPageFragment:index")?.let { index ->
                vm.setIndex(index)
            }
        }

        arguments?.getString("FavoriteListPageFragment:sharedViewModelId")?.let {
            sharedViewModel = sharedViewModelHolder.get(it)
        }

        // The returned id is passed as the callback id when the search modal opens from the
        // add-stock cell. When that modal reports back, the list is reloaded.
        simpleStockSearchModalId = registerModal("simpleStockSearch") {
            vm.reloadList()
        }
    }

    override fun createView(ui: UiContext<out Fragment>): View {
        val containerRule = ViewStyle.container
        val fitLayout = FitSizeLayout(ViewBuilder.getContext(ui))
        yogaOf(fitLayout).flattenAllowed = true
        applyStyle(fitLayout, containerRule)
        // The delay label is added before the refresh layout, so it sits above the list in the
        // container.
        layoutDelayWhenHeatMap(fitLayout)

        val colorAttrs = listOf(attr.lg_color_default)
        val refreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(fitLayout))
        yogaOf(refreshLayout).flattenAllowed = true
        applyStyle(refreshLayout, null)
        // the refresh indicator is not laid out by yoga
        for (child in refreshLayout.childViews()) {
            yogaOf(child).visible = false
        }
        // Resolves each theme attribute in colorAttrs to a concrete color for the spinner. There
        // is one entry now, so the spinner uses one color.
        refreshLayout.setColorSchemeColors(*IntArray(colorAttrs.size) {
            refreshLayout.context.attrColor(colorAttrs[it])
        })
        refreshLayout.fillWidth()
        // Grows into the page below the delay label, as the list inside it does (its height is 0).
        refreshLayout.setFlexGrow()
        // A pull waits for the polling refresh, inside supervisorScope, before clearing and
        // re-requesting chart data. showsLoading is false because the swipe spinner already shows
        // progress.
        refreshLayout.onRefresh {
            awaitApiCall(this, showsLoading = false) {
                supervisorScope {
                    vm.pollingViewModel.refreshAsync().await()
                }
                requestCharDataIfNeed(true)
            }
        }

        val listAdapter = FavoriteListAdapter(vm.listViewModel, refreshLayout.context)
        val listView = BindingRecyclerView<CellItem>(ViewBuilder.getContext(refreshLayout))
        yogaOf(listView).flattenAllowed = true
        applyStyle(listView, null)
        listView.adapter = listAdapter
        // A zero height combined with flex grow makes the list take exactly the space left inside
        // the refresh layout, rather than sizing to its content.
        yogaOf(listView).setHeight(0F)
        mergeStyle(listView) {
            setBackgroundColor(listView.context.attrColor(attr.lg_color_background))
        }
        listView.fillWidth()
        listView.setFlexGrow()
        adjustHorizontalPaddingWhenHeatMap(listView)
        listView.addSubscription(viewDisposables)
        listView.id = generateViewId("SearchFavoriteListFragment - listView")
        val borderWidth = listView.context.dimen(R.dimen.lg_border_width_thin)
        val borderColor = listView.context.attrColor(R.attr.lg_color_border)
        val margin = VNViewStyle.horizontalMargin
        // The horizontal margin is in dp and is converted to pixels here, so the grid lines are
        // inset to match the page margin.
        listView.applyHorizontalGridLineStyle(borderWidth, borderColor, listView.context.dip(margin))
        listView.setBindViewModel(this)

        val adapter = listView.bindingListAdapter as? FavoriteListAdapter
        if (adapter != null) {
            // Binds come in bursts while scrolling. The debounce sends a single chart request once
            // binds have been quiet for 200 ms, and clear=false keeps the chart data already
            // loaded.
            adapter.onBindViewHolderPublisher.debounce(200L, TimeUnit.MILLISECONDS).subscribe {
                requestCharDataIfNeed(clear = false)
            }.addTo(viewDisposables)

            // Switching the view type resubmits the same items, so every cell is bound again with
            // the new type.
            sharedViewModel.currentViewType.subscribe { type ->
                adapter.viewType = type
                adapter.dataSource.update(adapter.dataSource.items)
            }.addTo(viewDisposables)
        }
        ViewBuilder.addView(refreshLayout, listView)
        this.listView = listView
        ViewBuilder.addView(fitLayout, refreshLayout)

        // The overlay appears while the chart view is selected but chart data is unavailable, as
        // computed by chartUnavailableVisibility.
        fitLayout.bindMessageOverlay(chartUnavailableVisibility().observeOnMain()).addTo(viewDisposables)

        ViewBuilder.addView(ui, fitLayout)
        return fitLayout
    }

    override fun onResume() {
        super.onResume()
        // Every subscription in onResume goes into resumeDisposables. Each non-empty group value
        // is passed on to the shared view model.
        vm.favoriteGroup.subscribe { optional ->
            optional.value?.let {
                sharedViewModel.updateFavoriteGroup(it)
            }
        }.addTo(resumeDisposables)

        // distinctUntilChanged and skip(1) together drop the interval value seen at subscription,
        // so only later changes reload. For example, with interval A on resume, nothing happens; a
        // switch to B then reloads the list and clears and re-requests chart data.
        sharedViewModel.currentIntervalType.distinctUntilChanged().skip(1).subscribe { type ->
            vm.intervalType.onNext(type)
            vm.reloadList()
            requestCharDataIfNeed(clear = true)
        }.addTo(resumeDisposables)

        vm.listViewModel.modelSelectionEventPublisher<Any>().subscribe onSelected@{ model ->
            if (model is FavoriteAddStockCellModel) {
                // With no group loaded, a tap on the add cell does nothing.
                val group = vm.favoriteGroup.evaluateValue().value ?: return@onSelected
                val groupId = group.groupId
                router?.show("modal/simple_stock_search", mapOf(
                    "modalEventAware:callbackId" to simpleStockSearchModalId,
                    "searchType" to StockKeywordSearchType.Favorite(groupId)
                ))
            } else if (model is FavoriteStockCellModel) {
                // Symbols that are not a Stock are ignored.
                val stock = model.getFavoriteSymbol().symbol as? Stock ?: return@onSelected

                // A delisting stock shows a message and does not open its detail screen.
                if (stock.isDelisting) {
                    router?.alertOfMessage(message = AppResources.getString(R.string.M3014))
                    return@onSelected
                }

                // The detail screen opens on its chart tab when the list is in chart view, and on
                // the summary otherwise.
                if (sharedViewModel.currentViewType.evaluateValue() == FavoriteViewType.CHART) {
                    router?.navigate(this, "nav/stock_detail/chart", mapOf("stock" to stock))
                } else {
                    router?.navigate(this, "nav/stock_detail/summary", mapOf("stock" to stock))
                }
            }
        }.addTo(resumeDisposables)

        vm.listViewModel.bindErrorHandling(this, resumeDisposables)

        // Any change to favorite symbols restarts polling immediately, but only while logged in.
        FavoriteSymbol.updateObservable().distinctUntilChanged().observeOnUi().subscribe {
            if (!loginSessionHolder.isLoggedIn) return@subscribe
            loadAndStartPollingPrice(immediately = true)
        }.addTo(resumeDisposables)

        // The first start on resume waits for the normal polling schedule instead of fetching
        // immediately.
        loadAndStartPollingPrice(false)

        // After a login, polling is reset and chart data is requested again before prices are
        // refreshed.
        loginSessionHolder.notifyLogin.subscribe {
            vm.resetPolling()
            launchApiCall {
                requestCharDataIfNeed(clear = true)
                vm.pollingViewModel.refreshAsync().await()
            }
        }.addTo(resumeDisposables)

        bindPolling(vm.pollingViewModel).addTo(resumeDisposables)
    }

    /**
     * Adds the delay notice label to the given container. The label is shown only in heat map view
     * without realtime quotes.
     */
    private fun layoutDelayWhenHeatMap(manager: ViewManager) {
        val sizeRule = combineStyles(LabelStyle.sizeXXS, null)
        val labelRule = combineStyles(LabelStyle.base, LabelStyle.textDefault, sizeRule)
        val view: TextView = AppCompatTextView(ViewBuilder.getContext(manager))
        yogaOf(view).flattenAllowed = true
        applyStyle(view, labelRule)
        view.isHorizontalScrollBarEnabled = false
        view.isVerticalScrollBarEnabled = false
        view.setText(R.string.component_symbol_info_view_delay)
        mergeStyle(view) {
            setTextColorAttr(R.attr.lg_color_text_light)
            setTextGravity(Gravity.END)
            setMarginTop(view.context.dip(8))
            setMarginRight(view.context.dip(VNViewStyle.horizontalMargin))
        }

        // For example, heat map view with realtime false gives true, so the label is shown.
        // Realtime true, or any other view type, hides it.
        Observables.combineLatest(
            sharedViewModel.currentViewType.map { it == FavoriteViewType.HEAT_MAP },
            loginSessionHolder.realtimeStatus
        ) { isHeatMap, isRealtime -> isHeatMap and !isRealtime }
            .subscribe(view.yogaVisibility())
            .addTo(viewDisposables)

        ViewBuilder.addView(manager, view)
    }

    override fun onLoadState(savedState: Bundle?) {
        super.onLoadState(savedState)
        // Runs on every state load, so order interception and polling-error handling are attached
        // each time state is restored.
        setupOrderInterception(mixinScope, mixinLifecycle)
        subscribeToPolling()
    }

    /**
     * Resets polling, then waits for the polling view model to be ready. Whether it was ready is
     * passed to startPolling as its second argument, negated. immediately=true first marks the
     * next poll as immediate.
     */
    private fun loadAndStartPollingPrice(immediately: Boolean) {
        vm.resetPolling()

        launchApiCall(tag = "waitPolling") {
            if (immediately) vm.pollingViewModel.setImmediate(true)
            val isReady = vm.pollingViewModel.awaitReady()
            handleApiResult(vm.pollingViewModel.startPolling(vm.pollingSymbols, !isReady))
        }
    }

    /**
     * Requests chart data only when all three guards pass: chart view is selected, charts are
     * available, and the shared view model has a screen id. clear=true drops existing chart data
     * before the new request.
     */
    private fun requestCharDataIfNeed(clear: Boolean) {
        Logger.logVerbose("Request Chart: requestCharDataIfNeed")
        if (sharedViewModel.currentViewType.evaluateValue() != FavoriteViewType.CHART) return
        if (!chartAvailability().evaluateValue()) return
        val screenId = sharedViewModel.screenId ?: return
        if (clear) vm.clearChartData()
        launchApiCall(false, false, "chartData${chartRequestCounter.incrementAndGet()}") {
            vm.requestChartData(screenId, visibleChartItems())
        }
    }

    /**
     * Returns the stock cells in a window three positions wider on each side than the visible
     * range, with both ends passed through clipIndex. For example, with positions 5 to 12 visible
     * in a list of 20, items 2 to 15 inclusive are considered.
     */
    private fun visibleChartItems(): List<FavoriteStockCellModel> {
        val view = listView ?: return emptyList()
        val layoutManager = view.layoutManager as? GridLayoutManager ?: return emptyList()
        val allItems = vm.listViewModel.items
        // The empty check comes first, so clipIndex and subList never see an empty list.
        if (allItems.isEmpty()) return emptyList()
        val vFirstIndex = allItems.clipIndex(layoutManager.findFirstVisibleItemPosition() - 3)
        val vLastIndex = allItems.clipIndex(layoutManager.findLastVisibleItemPosition() + 3)
        Logger.logVerbose("Request Chart: Visible index=$vFirstIndex, $vLastIndex")
        // The end index is inclusive, hence the +1. Cells that are not stock cells, such as the
        // add-stock cell, are filtered out.
        return vm.listViewModel.items.subList(vFirstIndex, vLastIndex + 1).filterIsInstance<FavoriteStockCellModel>()
    }

    // Chart data is available with realtime quotes or for non-intraday intervals
    private fun chartAvailability(): Observable<Boolean> =
        Observables.combineLatest(
            sharedViewModel.currentIntervalType,
            loginSessionHolder.realtimeStatus
        ) { intervalType, isRealtime -> isRealtime || !intervalType.isIntraday() }

    /**
     * Emits true only when chart view is selected and chartAvailability is false. For example, an
     * intraday interval without realtime quotes gives true.
     */
    private fun chartUnavailableVisibility(): Observable<Boolean> =
        Observables.combineLatest(
            sharedViewModel.currentViewType,
            chartAvailability()
        ) { viewType, isAvailable -> viewType == FavoriteViewType.CHART && !isAvailable }

    /**
     * In heat map view, horizontal padding of horizontalMargin minus cellMargin is added, so each
     * cell's own margin plus this padding lines up with the page margin. Other view types get zero
     * padding.
     */
    private fun adjustHorizontalPaddingWhenHeatMap(view: RecyclerView) {
        sharedViewModel.currentViewType.map { it == FavoriteViewType.HEAT_MAP }.subscribe { isHeatMap ->
            mergeStyle(view) {
                val padding = if (isHeatMap) {
                    view.context.dip(VNViewStyle.horizontalMargin - FavoriteCellStyle.cellMargin)
                } else {
                    0
                }
                setPadding(Rect(padding, 0, padding, 0))
            }
        }.addTo(viewDisposables)

        // The scrollbar is drawn over the padding area, so it stays at the view's edge even when
        // heat map padding is applied.
        view.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    }
}
