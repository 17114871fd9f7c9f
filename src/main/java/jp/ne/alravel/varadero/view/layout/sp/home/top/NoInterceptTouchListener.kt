/*
 * Touch listener that stops parent views from intercepting a gesture from the moment it starts
 * until it ends or is cancelled.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.view.MotionEvent
import android.view.View

/**
 * タッチ中は親ビューにタッチイベントを横取りさせない。
 */

internal object NoInterceptTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            else -> {
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
