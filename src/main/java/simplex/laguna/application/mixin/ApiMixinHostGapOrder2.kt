package simplex.laguna.application.mixin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Runs [block] as an API call, with the loading screen while [showLoading] (see [ApiMixinHost.withLoading]). */
fun ApiMixinHost.launchDispatch(showLoading: Boolean, block: suspend CoroutineScope.() -> Unit): Job =
    withLoading(showLoading = showLoading, block = block)
