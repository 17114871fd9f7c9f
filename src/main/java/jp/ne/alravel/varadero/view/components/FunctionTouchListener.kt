/*
 * Adapts a Kotlin lambda to View.OnTouchListener; the lambda's Boolean result tells Android
 * whether the touch was consumed.
 */
package jp.ne.alravel.varadero.view.components

import android.view.MotionEvent
import android.view.View

class FunctionTouchListener(private val handler: (View, MotionEvent) -> Boolean) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = handler(v, event)
}
