/*
 * Makes a ViewPager2 need a longer drag before it swipes, by multiplying its inner RecyclerView's
 * touch slop through reflection on private fields.
 */
package simplex.laguna.ui.extensions

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import simplex.laguna.core.utils.Logger

fun ViewPager2.adjustSwipeSensitivity(scale: Float = 2.5f) {
    try {
        // scales the touch slop of the pager's inner RecyclerView via reflection
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as RecyclerView

        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        val touchSlop = touchSlopField.get(recyclerView) as Int
        // With scale 2.5, a slop of 8 px becomes 20 px; each call multiplies the current value
        // again.
        touchSlopField.set(recyclerView, (touchSlop * scale).toInt())
    } catch (e: Exception) {
        // Any failure, such as a missing field, is logged and the slop stays unchanged.
        Logger.logWarning("failed to adjustSwipeSensitivity", e)
    }
}
