package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail

import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Deferred
import simplex.laguna.application.mixin.ApiMixinHost

/** Starts polling [conditions]; see PollingViewModel.pollingSubscribe. */
fun <K : Any, V : Any> jp.ne.alravel.varadero.view.components.PollingViewModel<K, V>.startPolling(
    conditions: List<K>,
    needToWaitInProgress: Boolean
): Pair<Disposable, Deferred<Unit>> = pollingSubscribe(conditions, needToWaitInProgress)
