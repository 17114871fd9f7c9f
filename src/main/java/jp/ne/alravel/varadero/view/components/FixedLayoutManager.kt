package jp.ne.alravel.varadero.view.components

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroller whose only change is that B always returns -1.
 */
class FixedLayoutManager(context: Context) : LinearSmoothScroller(context) {

    override fun B(): Int {
        return -1
    }
}
