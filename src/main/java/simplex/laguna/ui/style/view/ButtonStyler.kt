package simplex.laguna.ui.style.view

import android.os.Build
import android.view.View
import android.widget.Button
import simplex.laguna.ui.style.Style
import simplex.laguna.ui.style.elevationOverride

/**
 * Styler for [Button] that extends [TextViewStyler] and removes the state list animator
 * when the elevation is set to zero.
 */
open class ButtonStyler : TextViewStyler() {

    override fun getViewType(): Class<out View> = Button::class.java

    /**
     * Only an elevation of exactly 0f removes the animator, so pressed-state animations cannot
     * raise a flat button.
     */
    private fun removeStateListAnimator(view: View, style: Style) {
        val elevation = style.elevationOverride
        if (style.elevationOverride != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (elevation == 0f) view.stateListAnimator = null
        }
    }

    override fun applyStyle(view: View, style: Style) {
        // super runs first, so the elevation is already set before the animator is dropped.
        super.applyStyle(view, style)
        removeStateListAnimator(view, style)
    }
}
