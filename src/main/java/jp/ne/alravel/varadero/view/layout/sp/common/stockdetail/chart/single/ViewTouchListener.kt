/*
 * Adapts a Kotlin lambda to View.OnTouchListener; the lambda's Boolean is returned unchanged,
 * telling Android whether the touch was consumed.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.single

import android.view.MotionEvent
import android.view.View

class ViewTouchListener(private val handler: (View, MotionEvent) -> Boolean) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return handler(v, event)
    }
}
