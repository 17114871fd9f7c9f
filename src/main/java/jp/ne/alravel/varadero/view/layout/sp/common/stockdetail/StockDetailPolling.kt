package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail

import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Deferred
import simplex.laguna.application.mixin.ApiMixinHost

/**
 * Keeps a polling subscription (from PollingViewModel.pollingSubscribe) as the task of [key], so a
 * newer one replaces it, and shows loading under [key] until its first wait is over.
 */
suspend fun ApiMixinHost.withSubscribePolling(polling: Pair<Disposable, Deferred<Unit>>, key: String) {
    apiMixin.taskManager.registerDisposable(polling.first, key)
    val loading = loadingObservable(key)
    loading.onNext(true)
    try {
        polling.second.await()
    } finally {
        loading.onNext(false)
    }
}

/** Starts polling [conditions]; see PollingViewModel.pollingSubscribe. */
fun <K : Any, V : Any> jp.ne.alravel.varadero.view.components.PollingViewModel<K, V>.startPolling(
    conditions: List<K>,
    needToWaitInProgress: Boolean
): Pair<Disposable, Deferred<Unit>> = pollingSubscribe(conditions, needToWaitInProgress)
