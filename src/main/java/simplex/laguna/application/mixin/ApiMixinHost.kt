package simplex.laguna.application.mixin

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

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
