/*
 * Continues an arrow drag. While BoardUI has an entry price type set, move events go to
 * handleTouch, and lifting or cancelling the gesture clears the type.
 */
package jp.ne.alravel.varadero.view.components.board

import android.view.MotionEvent
import android.view.View
import simplex.laguna.core.utils.Logger

internal class DragTouchListener(val boardUI: BoardUI) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {

        // This is read before the when, so the ACTION_UP that ends a drag still returns true.
        val ret = boardUI.entryPriceType != null

        when (event.action) {

            MotionEvent.ACTION_MOVE -> {
                if (ret) {
                    boardUI.handleTouch(event)
                }
            }

            MotionEvent.ACTION_UP -> boardUI.entryPriceType = null

            MotionEvent.ACTION_CANCEL -> boardUI.entryPriceType = null
        }
        Logger.instance.logVerboseTagged("BoardUI", "### ${event.action}, dragPriceType:${boardUI.entryPriceType}")
        return ret
    }
}
