package jp.ne.alravel.varadero.view.layout.sp.favorite


// Names the watch list screens use for members their models hold under other names.


/** The view model with [id], made on first request (see [FavoriteViewModelCache.getViewModel]). */
internal operator fun FavoriteViewModelCache.get(id: String): FavoriteViewModel = getViewModel(id)

// The shared watch list state under the names the list page reads.
internal val FavoriteViewModel.currentViewType get() = viewTypeObservable
internal val FavoriteViewModel.currentIntervalType get() = intervalTypeObservable
internal fun FavoriteViewModel.updateFavoriteGroup(group: jp.ne.alravel.varadero.models.FavoriteGroup) =
    setFavoriteGroup(group)

/** Subscriptions made on resume, ended when the page pauses. */
internal val simplex.laguna.ui.mixin.RxLifecycleHost.resumeDisposables get() = pauseDisposables

/** Keeps the list's bindings until [bag] is disposed (see [simplex.laguna.ui.rx.DisposeBagHolder.addToComposite]). */
internal fun simplex.laguna.ui.views.list.BindingRecyclerView<*>.addSubscription(bag: io.reactivex.disposables.CompositeDisposable) =
    addToComposite(bag)

/** Saves and restores the list's state with [host] (see [simplex.laguna.ui.mixin.RxLifecycleHost.registerRxStateViewModel]). */
internal fun simplex.laguna.ui.views.list.BindingRecyclerView<*>.setBindViewModel(host: simplex.laguna.ui.mixin.RxLifecycleHost) =
    host.registerRxStateViewModel(bindingListAdapter.viewModel)

// The list adapter's bind events and items under the names the list page reads.
internal val FavoriteListAdapter.onBindViewHolderPublisher get() = positionSubject
internal val FavoriteListAdapter.dataSource get() = viewModel
internal fun <T : simplex.laguna.ui.views.list.DiffableItem> simplex.laguna.ui.views.list.BindingListViewModel<T>.update(items: List<T>) =
    setItems(items)

/** Adds the rule built by [initializer] over [view]'s current one. */
internal fun mergeStyle(view: android.view.View, initializer: simplex.laguna.ui.style.MutableStyle.(android.content.Context) -> Unit) =
    simplex.laguna.ui.style.mergeStyleWith(view) { style, context -> style.initializer(context) }

/** The padding on each edge from [rect]. */
internal fun simplex.laguna.ui.style.MutableStyle.setPadding(rect: android.graphics.Rect) = setNativePadding(rect)

internal fun simplex.laguna.ui.router.Router.alertOfMessage(message: String) = showAlert(message = message)

/** Emits true each time a login completes (see [jp.ne.alravel.varadero.dao.http.LoginSessionHolder.observeLogin]). */
internal val jp.ne.alravel.varadero.dao.http.LoginSessionHolder.notifyLogin get() = observeLogin()

/** Whether prices are realtime, which they are while logged in; logged out they are delayed. */
internal val jp.ne.alravel.varadero.dao.http.LoginSessionHolder.realtimeStatus get() = loginState

/** Runs [block] as the page's API task; the returned task ends with it. */
internal fun FavoriteListPageFragment.awaitApiCall(
    scope: kotlinx.coroutines.CoroutineScope,
    showsLoading: Boolean,
    block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit
) = withLoadingDeferred(scope, showLoading = showsLoading, block = block)

/** Runs [block] as the page's API task (see [simplex.laguna.application.mixin.ApiMixinHost.withLoading]). */
internal fun FavoriteListPageFragment.launchApiCall(
    showLoading: Boolean = true,
    silent: Boolean = false,
    tag: String? = null,
    block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit
) = withLoading(showLoading, silent, tag, block = block)

/** Keeps the polling subscription until the page pauses and waits until polling has started. */
internal suspend fun FavoriteListPageFragment.handleApiResult(
    result: Pair<io.reactivex.disposables.Disposable, kotlinx.coroutines.Deferred<Unit>>
) {
    pauseDisposables.add(result.first)
    result.second.await()
}

// The price polling model under the names the list page uses.
internal fun jp.ne.alravel.varadero.view.components.PollingViewModel<*, *>.refreshAsync() = startSubscriberDeferred()
internal suspend fun jp.ne.alravel.varadero.view.components.PollingViewModel<*, *>.awaitReady() = waitForSubscribe()

/** The shared models' holder under the name the list page uses. */
typealias FavoriteSharedViewModelHolder = FavoriteViewModelCache

/** The add-symbol row under the name the list page uses. */
typealias FavoriteAddStockCellModel = FavoriteAddSymbolModel

/** Saves and restores [vm]'s state with the page (see [simplex.laguna.ui.mixin.RxLifecycleHost.registerRxStateViewModel]). */
internal fun simplex.laguna.ui.mixin.RxLifecycleHost.observe(vm: Any) = registerRxStateViewModel(vm)

/** Opens the modal at [path] with [param] (see [simplex.laguna.ui.router.Router.showModal]). */
internal fun simplex.laguna.ui.router.Router.show(path: String, param: Map<String, Any?>) = showModal(path, param)

// Names the watch list cells use for members of the hosted stock info views and their models.

/** Ends the hosted view's bindings with [cell]'s (see [simplex.laguna.ui.rx.DisposeBagHolder.addToParent]). */
internal fun simplex.laguna.ui.rx.DisposeBagHolder.attachCell(cell: simplex.laguna.ui.rx.DisposeBagHolder) = addToParent(cell)
internal fun simplex.laguna.ui.rx.DisposeBagHolder.bindCell(cell: simplex.laguna.ui.rx.DisposeBagHolder) = addToParent(cell)

internal val <T : jp.ne.alravel.varadero.view.components.stockinfo.BaseStockInfoViewModel>
        jp.ne.alravel.varadero.view.components.stockinfo.StockInfoBase<T>.registeredVM: T get() = vm
internal fun <T : jp.ne.alravel.varadero.view.components.stockinfo.BaseStockInfoViewModel>
        jp.ne.alravel.varadero.view.components.stockinfo.StockInfoBase<T>.viewModel(): T = vm

/** Binds the current model while [view] is attached (see [simplex.laguna.ui.views.list.BindingListCell.bindOnAttached]). */
internal fun <T : simplex.laguna.ui.views.list.DiffableItem> simplex.laguna.ui.views.list.BindingListCell<T>.bindVMDisposable(
    view: android.view.View, bind: (T) -> io.reactivex.disposables.Disposable
) = view.bindOnAttached(bind)
internal fun <T : simplex.laguna.ui.views.list.DiffableItem> simplex.laguna.ui.views.list.BindingListCell<T>.bindOnAttached(
    view: android.view.View, bind: (T) -> io.reactivex.disposables.Disposable
) = view.bindOnAttached(bind)

internal val FavoriteStockCellModel.stockDetail get() = stateStream
internal val FavoriteStockCellModel.priceObservable get() = stockPriceObservable
internal val FavoriteStockCellModel.delayObservable get() = stateStream

internal fun jp.ne.alravel.varadero.view.components.ShortcutMenuParam.Companion.defaultMenuType() = defaultActions
internal fun jp.ne.alravel.varadero.view.components.ShortcutMenuParam.Companion.defaultPlacement() = defaultActions

internal fun jp.ne.alravel.varadero.view.components.chartboard.ChartBoardView.resetChart() = clearData()
internal val simplex.laguna.ui.views.LoadingViewUI.loading get() = progressVisible

internal fun simplex.laguna.ui.style.MutableStyle.textColorAttributeResId(attr: Int) = colorAttr(attr)

// The models' queries under the names the list page uses.
internal fun jp.ne.alravel.varadero.models.FavoriteSymbol.Companion.symbolsOf(groupId: Int) = getByGroupId(groupId)
internal fun jp.ne.alravel.varadero.models.FavoriteGroup.Companion.defaultGroups() = getAll()
internal fun jp.ne.alravel.varadero.models.StockPrice.Companion.latestOf(
    stock: jp.ne.alravel.varadero.models.Stock, type: jp.ne.alravel.varadero.service.StockPriceCache.Type
) = findPriceByStock(stock, type)
internal suspend fun jp.ne.alravel.varadero.models.ChartData.Companion.fetch(
    id: jp.ne.alravel.varadero.enums.ScreenId, stock: jp.ne.alravel.varadero.models.Stock,
    interval: jp.ne.alravel.varadero.enums.IntervalType
) = findStockChartDataForBoard(id, stock, interval)

/** The cell's chart loading state stream, and a stream's current value, as the list page reads them. */
internal val FavoriteStockCellModel.loadingStateObservable get() = getLoadingStateObservable()
internal val <T> io.reactivex.Observable<T>.currentValue: T get() = blockingFirst()

/** Whether a user is logged in (see [jp.ne.alravel.varadero.dao.http.LoginSessionHolder.isLoggedIn]). */
internal fun jp.ne.alravel.varadero.dao.http.LoginSessionHolder.isLoggedIn(): Boolean = isLoggedIn
