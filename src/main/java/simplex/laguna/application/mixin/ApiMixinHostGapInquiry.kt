package simplex.laguna.application.mixin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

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
