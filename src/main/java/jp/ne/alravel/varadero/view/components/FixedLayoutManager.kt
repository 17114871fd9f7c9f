package jp.ne.alravel.varadero.view.components

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth scroller whose only change is that getVerticalSnapPreference always returns -1 (SNAP_TO_START).
 */
class FixedLayoutManager(context: Context) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int {
        return -1
    }
}
