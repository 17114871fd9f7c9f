package simplex.laguna.ui.extensions

import android.animation.ValueAnimator
import android.widget.ScrollView

fun ScrollView.scrollTo(y: Int, duration: Long = 1000L, animate: Boolean = true) {
    val start = scrollY
    val diff = y - start
    if (animate) {
        // With one value the animator runs from 0 to 1, so amount is the fraction of the distance
        // covered.
        ValueAnimator.ofFloat(1f).apply {
            this.duration = duration
            addUpdateListener {
                val amount = it.animatedValue as Float
                // From 100 to 300, amount 0.5 scrolls to 100 + 200 * 0.5 = 200.
                scrollTo(0, start + (diff * amount).toInt())
            }
            start()
        }
    } else {
        scrollTo(0, y)
    }
}

/**
 * Scrolls to [y] with the default animation. Unless [force] is set, a view whose content fits and
 * so cannot scroll is left as it is.
 */
fun ScrollView.animateScrollTo(y: Int, force: Boolean = true) {
    if (!force && !canScrollVertically(1) && !canScrollVertically(-1)) return
    scrollTo(y)
}
