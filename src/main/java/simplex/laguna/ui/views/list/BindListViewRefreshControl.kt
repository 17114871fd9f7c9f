/*
 * Scroll listener that asks a ListRefreshController for more items once the list's last row comes
 * into view. Each scroll while no load runs launches a coroutine that reads the visible positions,
 * checks the last row against the manager height plus triggerOffset, then waits, awaits
 * refreshAsync and finally resets. The loading flag keeps loads from overlapping.
 */
package simplex.laguna.ui.views.list

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.coroutine.launchInMainScope

open class BindListViewRefreshControl : RecyclerView.OnScrollListener() {
    var loader: ListRefreshController? = null
    private var loading = false
    private var lastVisibleItem = 0
    private var itemCountAtLoad = 0
    private var firstVisibleItem = 0
    private var loadJob: Job? = null
    /**
     * The last row's bottom may sit up to this many pixels below the manager's bottom and still
     * trigger a load; it can be read outside but set only here.
     */
    var triggerOffset = 40
        private set
    /**
     * Slack added to the last visible position in the check before a load.
     */
    private val preloadCount = 2

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!loading) {
            loadJob = launchInMainScope {
                recyclerView.layoutManager.apply {
                    if (this != null) {
                        // Counts laid-out children, not adapter items.
                        itemCountAtLoad = recyclerView.childCount
                        when (this) {
                            is GridLayoutManager -> {
                                lastVisibleItem = this.findLastVisibleItemPosition()
                                firstVisibleItem = this.findFirstVisibleItemPosition()
                            }
                            is LinearLayoutManager -> {
                                lastVisibleItem = this.findLastVisibleItemPosition()
                                firstVisibleItem = this.findFirstVisibleItemPosition()
                            }
                        }

                        // The list's last row (the tail row while more can load). It is null
                        // while that row is not laid out, so no refresh starts before the end.
                        val firstChild = this.findViewByPosition(itemCount - 1)
                        if (loader != null) {
                            if (firstChild != null) {
                                // Example: with manager height 1000, a last row 100 tall and
                                // offset 40, a load starts once the row's top is at y 940 or
                                // above.
                                if ((this.height - firstChild.height + triggerOffset) >= firstChild.y) {
                                    // The flag is checked again because several scroll events can
                                    // launch jobs before any of them sets it. Example: first 10, 8
                                    // children and last 17 give 2 <= 19, so the load goes on.
                                    if (!loading && firstVisibleItem - itemCountAtLoad <= lastVisibleItem + preloadCount) {
                                        loader?.cancel()
                                        loading = true
                                        // During this 600 ms pause the flag is already set, so
                                        // scroll events launch no new jobs.
                                        delay(600)
                                        supervisorScope {
                                            try {
                                                loader?.refreshAsync(
                                                    this,
                                                    this@BindListViewRefreshControl,
                                                    null,
                                                    firstIndexVisibleItem = firstVisibleItem - 1,
                                                )?.await()
                                            } catch (exception: Exception) {
                                                // a failed refresh is ignored; the state is reset below
                                            } finally {
                                                // This runs on success or failure, so loading never
                                                // stays true and later scrolls can trigger again.
                                                loading = false
                                                itemCountAtLoad = recyclerView.childCount
                                                loader?.reset()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Without a layout manager the job ends by throwing instead of checking
                        // for a load.
                        throw RuntimeException("skip loadJob on BindListViewRefreshControl.onScrolled")
                    }
                }
            }
        }
    }
}
