/*
 * Adapts a lambda to View.OnTouchListener; each touch goes to the lambda, whose Boolean reports
 * consumption.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chart

import android.view.MotionEvent
import android.view.View

class LambdaTouchListener(private val listener: (view: View, event: MotionEvent) -> Boolean) : View.OnTouchListener {
  override fun onTouch(view: View, event: MotionEvent): Boolean {
    return listener(view, event)
  }
}
