package simplex.laguna.ui.views.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Loads more rows when a list scrolls near its end.
 */
interface ListRefreshController {
    /** Starts loading; [firstIndexVisibleItem] is the list's first visible row. Null: nothing to load. */
    suspend fun refreshAsync(scope: CoroutineScope, view: BindListViewRefreshControl, sections: ModelSectionPair?,
                             firstIndexVisibleItem: Int): Deferred<*>?

    fun cancel()

    fun reset()
}
