/*
 * Starts an arrow drag by recording the arrow's price type on BoardUI at touch down, unless a type
 * is already set.
 */
package jp.ne.alravel.varadero.view.components.board

import android.view.MotionEvent
import android.view.View
import simplex.laguna.ui.common.UiHostView

internal class ArrowTouchListener(private val host: UiHostView<BoardEntryArrowView>, val boardUI: BoardUI) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {

        if (boardUI.entryPriceType != null) return false

        if (event.action == MotionEvent.ACTION_DOWN) {
            boardUI.entryPriceType = host.ui.priceType
        }
        // Returning true on ACTION_DOWN makes this view receive the rest of the gesture.
        return true

    }
}
