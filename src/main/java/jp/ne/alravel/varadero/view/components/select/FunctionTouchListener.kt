package jp.ne.alravel.varadero.view.components.select

import android.view.MotionEvent
import android.view.View

/**
 * Wraps a lambda as a View.OnTouchListener. The lambda's return value decides whether the touch is
 * consumed.
 */
class FunctionTouchListener ( private val callback: (View, MotionEvent) -> Boolean) : View.OnTouchListener {

    /**
     * Called when a touch event is dispatched to a view.
     *
     * @param v     The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     * the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean  {
        return callback.invoke(v, event)
    }
}
