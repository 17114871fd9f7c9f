package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import simplex.laguna.application.mixin.ApiMixinHost

/**
 * Runs [block] as the page's task of [uuid] (a newer one with the same key replaces it). With
 * [waitPong] the loading indicator of that key shows while it runs.
 */
fun ApiMixinHost.launch(
    uuid: String? = null,
    waitPong: Boolean = true,
    block: suspend CoroutineScope.() -> Unit
): Job = withLoading(showLoading = waitPong, key = uuid, block = block)

/**
 * Like [launch], as a child of [scope], returned as a Deferred that completes when the task is
 * done (for pull-to-refresh and tail refresh, which stop their spinners then).
 */
fun ApiMixinHost.execute(
    scope: CoroutineScope?,
    waitPong: Boolean = true,
    block: suspend CoroutineScope.() -> Unit
): Deferred<Unit> = withLoadingDeferred(scope, showLoading = waitPong, block = block)

/** True while a task with loading shown runs under [key]. */
fun ApiMixinHost.loadingSubject(key: String): BehaviorSubject<Boolean> = loadingObservable(key)

/** Runs [block] as the task of [loadingMixin], with that key's loading indicator. */
@Suppress("FunctionName")
fun ApiMixinHost.MixinLauncher(
    loadingMixin: String? = null,
    block: suspend CoroutineScope.() -> Unit
): Job = withLoading(key = loadingMixin, block = block)

/** True while nothing loads under [key], e.g. to show a list's sections only once it has loaded. */
fun ApiMixinHost.loadingStateObservable(key: String): Observable<Boolean> = loadingObservable(key).map { !it }
