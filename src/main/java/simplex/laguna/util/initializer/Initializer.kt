/*
 * Defines a unit of initialization run as a suspending call, with default hooks that publish its
 * progress into the state holder reached through the Initializable context. reportProgress sets
 * the running progress, and reportCompletion then adds totalVolume to the completed count and
 * clears the running progress.
 */
package simplex.laguna.util.initializer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.someValue

interface Initializer {
    val priority: Int?
        get() = null

    fun reportProgress(progress: Int, context: Initializable) {
        // Progress is capped at totalVolume and negative values are dropped; with volume 5, a
        // report of 7 publishes 5.
        Math.min(totalVolume, progress).let {
            if (it >= 0) {
                context.state.currentProgress.onNext(it)
                context.state.lastResult.onNext(RxOptional(priority))
            }
        }
    }

    val totalVolume: Int
        get() = 1

    val isBypassed: Boolean
        get() = false

    fun reportCompletion(context: Initializable) {
        val completedIncrement = totalVolume
        reportProgress(completedIncrement, context)
        context.state.currentProgress.onNext(0)
        context.state.completedCount.onNext(context.state.completedCount.someValue + completedIncrement)
    }

    suspend fun run(scope: CoroutineScope, context: Initializable)

    fun reset(context: Initializable) {
        reportProgress(0, context)
    }

    fun <T> CoroutineScope.asyncWithInitializerPool(block: suspend CoroutineScope.() -> T):Deferred<T> =
        async(InitializerDispatcher.dispatcher, block = block)
}
