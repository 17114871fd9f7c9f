/*
 * A ScrollView that reports each scroll change to one listener. The listener is set either as a
 * lambda, which also receives the view, or as a ScrollListener. Each setter replaces the listener
 * held before, and with none set, scrolling reports nothing. The event carries the new and old
 * offsets as passed to onScrollChanged.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.widget.ScrollView

open class ObservableScrollView(context: Context) : ScrollView(context) {
    private var scrollListener: ScrollListener? = null

    /**
     * The lambda is wrapped in a ScrollListener, so it replaces any listener that was set with
     * setScrollListener.
     */
    fun setOnScrollChanged(onScrollChanged: (ObservableScrollView, OnScrollChangedEvent) -> Unit) {
        scrollListener = object : ScrollListener {
            override fun onScroll(event: OnScrollChangedEvent) {
                onScrollChanged(this@ObservableScrollView, event)
            }
        }
    }

    fun setScrollListener(onScrollChangedEventListener: ScrollListener) {
        scrollListener = onScrollChangedEventListener
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        // The listener is called after the base class has handled the change.
        scrollListener?.onScroll(OnScrollChangedEvent(x, y, oldx, oldy))
    }

    interface ScrollListener {
        fun onScroll(event: OnScrollChangedEvent)
    }

    data class OnScrollChangedEvent(val x: Int, val y: Int, val oldx: Int, val oldy: Int)
}
