package simplex.laguna.application.mixin

import androidx.fragment.app.Fragment
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.Job
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.utils.Logger
import simplex.laguna.util.api.APITaskManager

/**
 * An API failure that the call itself did not handle, with the fragment it happened in (null when
 * the fragment is gone or there was none).
 */
class ApiError(val exception: Exception, val fragment: Fragment?)

/**
 * Runs a screen's API tasks through its own APITaskManager and shows their loading state per key.
 */
open class APIMixin(fragment: Fragment? = null) {

    private val fragmentRef = WeakReference(fragment)

    val taskManager = APITaskManager()

    private val loadingSubjects = ConcurrentHashMap<String, BehaviorSubject<Boolean>>()

    private val loadingCounts = ConcurrentHashMap<String, Int>()

    /**
     * True while a task with loading shown runs under this key. The same subject is returned for
     * a key every time, so callers may also push their own loading state into it.
     */
    fun loadingSubject(key: String = DEFAULT_LOADING_KEY): BehaviorSubject<Boolean> =
        loadingSubjects.getOrPut(key) { BehaviorSubject.createDefault(false) }

    /**
     * Runs the block on the main thread as a task of [key]; a newer task with the same key
     * cancels the running one.
     * @param showLoading: Shows loading under [key] (or the default key) while the block runs.
     * @param silent: Drops failures that [errorHandler] did not take, instead of reporting them.
     * @param errorHandler: Gets a failure first; true means it was handled.
     */
    fun withLoading(
        showLoading: Boolean = true,
        silent: Boolean = false,
        key: String? = null,
        errorHandler: ((Exception) -> Boolean)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Job = launchInMainScope(immediate = true) {
        runTask(this, showLoading, silent, key, errorHandler, block)
    }

    /**
     * Like [withLoading], but as a child of [scope] when one is given (so it ends with that
     * scope), and returned as a Deferred that completes once the task and its error handling
     * are done.
     */
    fun withLoadingDeferred(
        scope: CoroutineScope? = null,
        showLoading: Boolean = true,
        silent: Boolean = false,
        key: String? = null,
        errorHandler: ((Exception) -> Boolean)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Deferred<Unit> = (scope ?: CoroutineScope(SupervisorJob())).async(Dispatchers.Main.immediate) {
        runTask(this, showLoading, silent, key, errorHandler, block)
    }

    private suspend fun runTask(
        scope: CoroutineScope,
        showLoading: Boolean,
        silent: Boolean,
        key: String?,
        errorHandler: ((Exception) -> Boolean)?,
        block: suspend CoroutineScope.() -> Unit
    ) {
        val loadingKey = key ?: DEFAULT_LOADING_KEY
        val loading = if (showLoading) loadingSubject(loadingKey) else null
        if (loading != null) loadingCounts.merge(loadingKey, 1) { a, b -> a + b }
        loading?.onNext(true)
        try {
            taskManager.exec(scope, isLoadingTask = showLoading, key = key, block = block).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (errorHandler?.invoke(e) != true && !silent) {
                onApiErrorHandler(e, fragmentRef.get())
            }
        } finally {
            if (loading != null) {
                val left = loadingCounts.compute(loadingKey) { _, n ->
                    if (n == null || n <= 1) null else n - 1
                }
                if (left == null) loading.onNext(false)
            }
        }
    }

    /**
     * Cancels every task of this mixin and disposes its registered subscriptions.
     */
    fun cancelAll() {
        taskManager.disposeAll()
        launchInMainScope(immediate = true, catchErrors = true) {
            taskManager.cancelAllTask()
        }
    }

    companion object {
        const val DEFAULT_LOADING_KEY = "loading"

        /**
         * Receives the API failures that no caller handled. The application sets it; until then
         * they are only logged.
         */
        var settingsInitializer: ((ApiError) -> Unit)? = null

        fun onApiErrorHandler(error: Exception, fragment: Fragment?) {
            val handler = settingsInitializer
            if (handler != null) {
                handler(ApiError(error, fragment))
            } else {
                Logger.logErrorTagged("APIMixin", "Unhandled API error", error)
            }
        }
    }
}
