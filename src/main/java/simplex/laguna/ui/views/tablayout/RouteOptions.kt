package simplex.laguna.ui.views.tablayout

import java.io.Serializable

/** Options for routing to a tab pager fragment. */
data class RouteOptions(
    val initialIndex: Int = 0,
    val loopMode: PagerLoopMode = PagerLoopMode.INFINITE,
    val tabMode: PagerTabMode = PagerTabMode.INFINITE_SCROLLABLE,
    val visible: (() -> Boolean)? = null
) : Serializable {
    /**
     * The empty companion lets extension members be declared on RouteOptions itself.
     */
    companion object
}
