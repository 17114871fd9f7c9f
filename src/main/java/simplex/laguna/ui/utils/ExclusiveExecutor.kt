package simplex.laguna.ui.utils

import simplex.laguna.core.utils.Clock
import simplex.laguna.core.utils.ObjectRegistry

/**
 * Allows a piece of code to run only once every [window] milliseconds.
 *
 * ```kotlin
 * private val executor = ExclusiveExecutor(100)
 *
 * fun onActionTriggered() {
 *     executor.execute {
 *         doSomeAction()
 *     }
 * }
 * ```
 *
 * Passing a [key] groups different call sites: calls with the same
 * non-null key always run immediately, ignoring the time window.
 * Calls with different keys (or null) check the window normally.
 */
class ExclusiveExecutor(private val window: Long = defaultWindow) {

    private var lastRun: Long? = null
    private var lastKey: String? = null
    private var running = false
    private var pendingWindow: Long? = null

    /**
     * Execute [block] unless called again within [window] ms.
     *
     * **Always executes if called from inside a running block** (reentrant calls).
     * Internal use only.
     *
     * @param key  Optional grouping key. Calls with the same non-null key
     *             always run immediately, ignoring the time window.
     * @param timeWindow  Override the time window that applies after this run.
     */
    internal fun execute(key: String? = null, timeWindow: Long? = null, block: () -> Unit): Boolean {
        // A reentrant call runs without touching the window or the stored key.
        if (running) {
            block()
            return true
        }
        val now = Clock.now()
        val last = lastRun
        val sameKey = key != null && key == lastKey
        // A timeWindow passed on the previous run applies only to this check, and then it is
        // replaced.
        val limit = pendingWindow ?: window

        // With a limit of 500 and a last run at 1000, a call at 1499 is rejected and one at 1500
        // runs. If the clock moves backwards, the difference is negative and the call runs.
        if (!sameKey && last != null && now - last in 0 until limit) {
            return false
        }

        // Rejected calls return earlier, so the window is always measured from the last run that
        // executed.
        lastKey = key
        lastRun = now
        pendingWindow = timeWindow
        running = true
        try {
            block()
        } finally {
            running = false
        }
        return true
    }

    companion object {

        init {
            ObjectRegistry.register(this)
        }

        private val defaultWindow: Long = 500L

        val minWindow: Long = 100L

        val instance: ExclusiveExecutor by lazy { ExclusiveExecutor() }

        /** The shared executor, under the name callers use for [instance]. */
        val sharedLazy: ExclusiveExecutor
            get() = instance


    }
}
