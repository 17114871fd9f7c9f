/*
 * Wraps a lambda as a View.OnTouchListener, and onTouch returns whatever the lambda returns.
 */
package jp.ne.alravel.varadero.view.mixin

import android.view.MotionEvent
import android.view.View

class ActionTouchListener(private val action: (View, MotionEvent) -> Boolean) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return action(v, event)
    }
}
