package simplex.laguna.ui.extensions

import android.view.View
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleRuleOf

/** Adds a thin bottom border (a row separator) to the view's style. */
fun View.applyBottomBorderThin() = mergeStyleWith {
    border = BorderStyle.builder(it).apply {
        thinWidth()
        bottomEdge()
    }.build()
}

/** Adds a thin top border to the view's style, the top-edge twin of [applyBottomBorderThin]. */
fun View.topBorder() = mergeStyleWith { border = BorderStyle.builder(it).apply { thinWidth(); topEdge() }.build() }

/** Shows the theme's touch-feedback ripple when the view is pressed. */
fun View.setTouchFeedback() = mergeStyleWith { setRippleEffectEnable(true) }

/** Focuses the field and shows the soft keyboard for it (see [showSoftKeyboard]). */
fun android.widget.EditText.requestFocusWithKeyboard() = showSoftKeyboard()

/** [androidx.fragment.app.Fragment.getRealDisplaySize] with the fragment as argument. */
@JvmName("realDisplaySizeOf")
fun getRealDisplaySize(fragment: androidx.fragment.app.Fragment): android.graphics.Point = fragment.getRealDisplaySize()

/** Applies the label's own style rule again (its text size, colour and typeface) after its text was set. */
fun android.widget.TextView.applyTextStyle() {
    styleRuleOf()?.let { setStyle(it) }
}
