package jp.ne.alravel.varadero.view.layout.sp.home.top

import io.reactivex.Observable
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.service.TradeInfoCacheHolder
import jp.ne.alravel.varadero.view.components.PollingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import io.reactivex.disposables.Disposable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.util.cache.LocalCacheViewModel

// Names the home screen uses for members its cache, polling and session models hold under other
// names.

/** Clearing [holder] makes the next [fetch] run again. */
internal fun LocalCacheViewModel.addCacheHolder(holder: TradeInfoCacheHolder) {
    entry = holder
}

/** Starts polling [conditions]; see [PollingViewModel.pollingSubscribe]. */
internal fun <K : Any, V : Any> PollingViewModel<K, V>.startPolling(
    conditions: List<K>,
    needToWaitInProgress: Boolean
): Pair<Disposable, Deferred<Unit>> = pollingSubscribe(conditions, needToWaitInProgress)

internal fun PollingViewModel<*, *>.setSkipWait(skip: Boolean) {
    skipWait = skip
}

/**
 * Runs [block] as the screen's API task under the loading key [attachId]; unless [async], returns
 * only when the task has finished.
 */
internal suspend fun HomeTopFragment.runApi(
    scope: CoroutineScope,
    async: Boolean,
    attachId: String,
    block: suspend CoroutineScope.() -> Unit
) {
    val task = withLoadingDeferred(scope, key = attachId, block = block)
    if (!async) task.await()
}

/** The logged-in account, empty while logged out. */
internal val LoginSessionHolder.account: Observable<RxOptional<jp.ne.alravel.varadero.models.Account>>
    get() = accountInfo

/** Whether the logged-in account has a margin account (false while logged out). */
internal fun Observable<RxOptional<jp.ne.alravel.varadero.models.Account>>.isMarginAccountOpened(): Observable<Boolean> =
    map { it.value?.isMarginAccountOpened ?: false }

/** Shows the route at [path] (see [simplex.laguna.ui.router.Router.show]). */
internal fun simplex.laguna.ui.router.Router.openRoute(path: String, animated: Boolean) = show(path, animated)

/** The sticky header and its heights under the names the home layout pieces use. */
internal val HomeTopFragment.stickyHeader get() = stickyHeaderMixin
internal fun jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin.baseHeight() = getToolbarHeight()
internal fun jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin.extraHeight() = getTabBarHeight()
