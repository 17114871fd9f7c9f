package simplex.laguna.application.mixin

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import simplex.laguna.ui.mixin.RxLifecycleHost

/**
 * A screen that runs API tasks through an [APIMixin].
 */
interface ApiMixinHost {
    var apiMixin: APIMixin

    /**
     * See [APIMixin.withLoading].
     */
    fun withLoading(
        showLoading: Boolean = true,
        silent: Boolean = false,
        key: String? = null,
        errorHandler: ((Exception) -> Boolean)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Job = apiMixin.withLoading(showLoading, silent, key, errorHandler, block)

    /**
     * See [APIMixin.withLoadingDeferred].
     */
    fun withLoadingDeferred(
        scope: CoroutineScope? = null,
        showLoading: Boolean = true,
        silent: Boolean = false,
        key: String? = null,
        errorHandler: ((Exception) -> Boolean)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Deferred<Unit> = apiMixin.withLoadingDeferred(scope, showLoading, silent, key, errorHandler, block)

    /**
     * See [APIMixin.loadingSubject].
     */
    fun loadingObservable(key: String = APIMixin.DEFAULT_LOADING_KEY): BehaviorSubject<Boolean> =
        apiMixin.loadingSubject(key)

    /** [withLoading] with loading shown under [waiterName]. */
    fun launchApi(waiterName: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
        withLoading(key = waiterName, block = block)

    /** [withLoading] with loading shown under [key]. */
    fun launchTask(key: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
        withLoading(key = key, block = block)

    /** [withLoading] with loading shown under [tag]. */
    fun launchRequest(tag: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
        withLoading(key = tag, block = block)

    /** [withLoading] with loading shown under [condition]. */
    fun launch(condition: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
        withLoading(key = condition, block = block)

    /**
     * Keeps a started polling (its subscription and the Deferred of its wait) until the screen
     * pauses, and shows loading under [key] until the wait is over. The host is a
     * [RxLifecycleHost].
     */
    fun withSubscribePolling(polling: Pair<Disposable, Deferred<Unit>>, key: String? = null): Job {
        (this as RxLifecycleHost).pauseDisposables.add(polling.first)
        return withLoading(key = key) { polling.second.await() }
    }

    /** [withSubscribePolling] as a Deferred that completes once the polling's wait is over. */
    fun withSubscribePollingDeferred(polling: Pair<Disposable, Deferred<Unit>>, key: String? = null): Deferred<Unit> {
        (this as RxLifecycleHost).pauseDisposables.add(polling.first)
        return withLoadingDeferred(key = key) { polling.second.await() }
    }

    /** The same as [withSubscribePolling]. */
    fun withLoadingPolling(polling: Pair<Disposable, Deferred<Unit>>, key: String? = null): Job = withSubscribePolling(polling, key)

    /** [withLoading] with loading shown under [tag]. */
    fun launchApiCall(tag: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
        withLoading(key = tag, block = block)

    /** [withLoading] with loading shown under [tag]. */
    fun launchLoading(tag: String? = null, block: suspend CoroutineScope.() -> Unit): Job =
        withLoading(key = tag, block = block)

    /** The same as [withLoading]. */
    fun launchApiTask(block: suspend CoroutineScope.() -> Unit): Job = withLoading(block = block)

    /** [withLoading], the indicator shown when [showProgress]. */
    fun launchApiRequest(showProgress: Boolean = true, errorHandler: ((Exception) -> Boolean)? = null,
                         block: suspend CoroutineScope.() -> Unit): Job =
        withLoading(showLoading = showProgress, errorHandler = errorHandler, block = block)

    /**
     * [withLoadingDeferred] in [scope] with loading shown under [attachId]. The task is always a
     * child of [scope] that the caller can await; [async] does not change that.
     */
    fun runApi(scope: CoroutineScope? = null, async: Boolean = true, attachId: String? = null, showLoading: Boolean = true,
               block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
        withLoadingDeferred(scope, showLoading, key = attachId, block = block)

    /** [withLoadingDeferred] in [scope]. */
    fun runMixinTask(scope: CoroutineScope? = null, showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
        withLoadingDeferred(scope, showLoading, block = block)

    /** [withLoadingDeferred] in [scope]. */
    fun runTask(scope: CoroutineScope? = null, showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
        withLoadingDeferred(scope, showLoading, block = block)

    /** [withLoadingDeferred] in [scope]. */
    fun withLoadingInScope(scope: CoroutineScope? = null, showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
        withLoadingDeferred(scope, showLoading, block = block)

    /** The same as [withSubscribePolling]. */
    fun callApi(polling: Pair<Disposable, Deferred<Unit>>, key: String? = null): Job = withSubscribePolling(polling, key)
}

/**
 * Gives the host a new [APIMixin]. When the host has a lifecycle, its tasks are cancelled when it
 * is destroyed.
 */
fun ApiMixinHost.useAPIMixin() {
    val mixin = APIMixin(this as? Fragment)
    apiMixin = mixin
    (this as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                mixin.cancelAll()
            }
        }
    })
}

// The names under which the inquiry, market and settings screens start their API tasks.

/** [ApiMixinHost.withLoading] keyed by [tag] (or [waiterName]): a newer task of a key cancels the older one. */
fun ApiMixinHost.launchApi(
    tag: String? = null,
    waiterName: String? = null,
    block: suspend CoroutineScope.() -> Unit
): Job = withLoading(key = tag ?: waiterName, block = block)

/** [ApiMixinHost.withLoading] with the loading shown. */
fun ApiMixinHost.launchTask(block: suspend CoroutineScope.() -> Unit): Job = withLoading(block = block)

fun ApiMixinHost.launchWithScope(block: suspend CoroutineScope.() -> Unit): Job = withLoading(block = block)

fun ApiMixinHost.withScope(block: suspend CoroutineScope.() -> Unit): Job = withLoading(block = block)

fun ApiMixinHost.launch(block: suspend CoroutineScope.() -> Unit): Job = withLoading(block = block)

/**
 * [ApiMixinHost.withLoadingDeferred] as a child of [scope], for pull-to-refresh and list tails
 * that wait on the task; [showsProgress] is the same switch as [showLoading].
 */
fun ApiMixinHost.runApi(
    scope: CoroutineScope,
    showLoading: Boolean = true,
    showsProgress: Boolean = showLoading,
    block: suspend CoroutineScope.() -> Unit
): Deferred<Unit> = withLoadingDeferred(scope, showLoading = showsProgress, block = block)

fun ApiMixinHost.runTask(scope: CoroutineScope, showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
    withLoadingDeferred(scope, showLoading = showLoading, block = block)

fun ApiMixinHost.runWithScope(scope: CoroutineScope, showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
    withLoadingDeferred(scope, showLoading = showLoading, block = block)

fun ApiMixinHost.launchAndWait(scope: CoroutineScope, showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
    withLoadingDeferred(scope, showLoading = showLoading, block = block)

/** Runs [block] as an API call, with the loading screen while [showLoading] (see [ApiMixinHost.withLoading]). */
fun ApiMixinHost.launchDispatch(showLoading: Boolean, block: suspend CoroutineScope.() -> Unit): Job =
    withLoading(showLoading = showLoading, block = block)
