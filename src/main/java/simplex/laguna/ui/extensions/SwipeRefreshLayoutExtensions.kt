/*
 * Links the pull-to-refresh gesture to a coroutine task: each refresh starts the block in the main
 * scope and waits for its deferred.
 */
package simplex.laguna.ui.extensions

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import simplex.laguna.core.coroutine.launchInMainScope

internal fun SwipeRefreshLayout.onRefreshWithTask(block: suspend CoroutineScope.() -> Deferred<*>) {
    setOnRefreshListener {
        launchInMainScope {
            try {
                block().await()
            } catch (ignore: Exception) {
                // A failed task only ends the refresh indicator.
            } finally {
                // The indicator is cleared whether the task succeeds or fails.
                isRefreshing = false
            }
        }
    }
}
