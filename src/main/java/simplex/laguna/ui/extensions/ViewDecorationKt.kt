package simplex.laguna.ui.extensions

import android.view.View
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith

/** Adds a thin bottom border (a row separator) to the view's style. */
fun View.applyBottomBorderThin() = mergeStyleWith {
    border = BorderStyle.builder(it).apply {
        thinWidth()
        bottomEdge()
    }.build()
}

/** Shows the theme's touch-feedback ripple when the view is pressed. */
fun View.setTouchFeedback() = mergeStyleWith { setRippleEffectEnable(true) }
