package jp.ne.alravel.varadero.view.layout.sp.favorite

import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import simplex.laguna.ui.rx.yogaVisibility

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

/** Reports polling errors through the page's error handling (see [jp.ne.alravel.varadero.view.mixin.bindToPollingError]). */
internal fun FavoriteListPageFragment.bindPolling(vm: jp.ne.alravel.varadero.view.components.PollingViewModel<*, *>) =
    bindToPollingError(vm)

// The price polling model under the names the list page uses.
internal fun jp.ne.alravel.varadero.view.components.PollingViewModel<*, *>.refreshAsync() = startSubscriberDeferred()
internal fun jp.ne.alravel.varadero.view.components.PollingViewModel<*, *>.setImmediate(immediate: Boolean) {
    skipWait = immediate
}
internal suspend fun jp.ne.alravel.varadero.view.components.PollingViewModel<*, *>.awaitReady() = waitForSubscribe()
internal fun <K : Any, V : Any> jp.ne.alravel.varadero.view.components.PollingViewModel<K, V>.startPolling(
    conditions: List<K>,
    needToWaitInProgress: Boolean
) = pollingSubscribe(conditions, needToWaitInProgress)

/**
 * A notice over this layout while [visible] is true: the delayed-price notice, shown where chart
 * data is not available without realtime prices.
 */
internal fun android.view.ViewGroup.bindMessageOverlay(visible: io.reactivex.Observable<Boolean>): io.reactivex.disposables.Disposable {
    val label = androidx.appcompat.widget.AppCompatTextView(context)
    simplex.laguna.ui.containers.getYogaNode(label).flattenAllowed = true
    simplex.laguna.ui.style.mergeStyle(label, simplex.laguna.ui.style.styleOfAll(
        simplex.laguna.ui.style.styles.LabelStyle.size5, simplex.laguna.ui.style.styles.LabelStyle.default))
    simplex.laguna.ui.style.mergeStyleWith(label) { style, context ->
        style.positionType = com.facebook.yoga.YogaPositionType.ABSOLUTE
        style.left = 0
        style.right = 0
        style.top = simplex.laguna.ui.util.DimensionUtils.dp(context, 40)
        style.gravity = android.view.Gravity.CENTER
    }
    label.setText(jp.co.matsui.stockapp.R.string.component_symbol_info_view_delay)
    simplex.laguna.ui.util.ViewBuilder.addView(this, label)
    return visible.subscribe(label.yogaVisibility())
}
