package simplex.laguna.ui.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import simplex.laguna.core.coroutine.launchWithSupervisorScope

/**
 * A repeating timer that speeds up over time, like how a key repeat works.
 *
 * After the initial delay, it fires at a fast interval and each subsequent
 * tick shortens the delay by a configurable acceleration factor until it
 * hits a floor value.
 *
 * ```kotlin
 * val timer = AcceleratedTimer()
 * timer.start { /* repeated action */ }
 * // later...
 * timer.stop()
 * ```
 */
class AcceleratedTimer {

    private var job: Job? = null
    private var running = false

    /** Milliseconds before the first repeat. Default: 500ms. */
    var initialDelay: Long = 500

    /** Milliseconds between repeats after the initial delay. Default: 150ms. */
    var startDelay: Long = 150

    /** Minimum delay between repeats. Default: 20ms. */
    var minDelay: Long = 20

    /** Factor to multiply delay by each tick. Default: 0.92 (8% faster each tick). */
    var acceleration: Float = 0.92f

    /**
     * Start the repeating timer.
     * @param coroutineContext CoroutineContext (default: Dispatchers.Main)
     * @param block The action to run on each tick.
     */
    fun start(coroutineContext: CoroutineContext = Dispatchers.Main, block: () -> Unit) {
        // Stops any earlier loop so that two loops never run at once.
        stop()
        running = true
        job = launchWithSupervisorScope(coroutineContext, catchErrors = true) {
            var delay = initialDelay
            var first = true
            // Stop also cancels the job, so a suspended delay ends without waiting out its time.
            while (running) {
                delay(delay)
                // The acceleration is not applied on this first step. With the defaults, the gaps
                // are 500, 150, 138, 126, 115 ms and so on.
                if (first) {
                    first = false
                    delay = startDelay
                } else {
                    // toLong truncates, so 150 * 0.92 = 138.0 becomes 138. A factor below 1
                    // shortens the gap until the floor at minDelay.
                    delay = (delay * acceleration).toLong().coerceAtLeast(minDelay)
                }
                block()
            }
        }
    }

    /** Stop the repeating timer. */
    fun stop() {
        job?.cancel()
        running = false
    }
}
