/*
 * Runs a UI block with a deferred's result in a main-scope coroutine once it completes, and
 * returns the same deferred so calls can chain.
 */
package simplex.laguna.ui.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import simplex.laguna.core.coroutine.launchInMainScope

internal fun <T> Deferred<T>.onGetUI(block: CoroutineScope.(T) -> Unit): Deferred<T> {
    launchInMainScope {
        val result: T

        try {
            result = await()
        } catch (e: Exception) {
            // A failed task skips the block.
            return@launchInMainScope
        }

        block(result)
    }

    return this
}
