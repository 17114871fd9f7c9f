/*
 * Gives a FrameLayout touch feedback, drawn as its foreground, and lets a resolved style round the
 * shape of that feedback. On Lollipop and later the feedback is a ripple clipped by a
 * GradientDrawable mask. That mask is kept in maskLayer so applyResolvedStyle can set its corners.
 * On older versions a state list shows a flat touch color while the view is pressed, and no mask
 * is stored, so corner styles have no effect.
 */
package simplex.laguna.ui.views

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.widget.FrameLayout
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.yogaNode as YogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.Style
import simplex.laguna.ui.style.StyleTarget

open class MaskedFrameLayout(ctx : Context) : FrameLayout(ctx), StyleTarget {
    /**
     * Stays null below Lollipop, which makes the corner updates in applyResolvedStyle do nothing
     * there.
     */
    var maskLayer : GradientDrawable? = null
    init {
        YogaNode.flattenAllowed = true
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            addRippleBackground()
        else addLegacyBackground()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected fun addRippleBackground() {
        val mask = GradientDrawable().apply { setColor(context.getColorFromTheme(R.attr.lg_color_primary_alpha)) }
        maskLayer = mask
        val touchColor = context.getColorFromTheme(R.attr.lg_color_touch_feedback)
        foreground = RippleDrawable(ColorStateList.valueOf(touchColor), null, mask)
    }

    protected fun addLegacyBackground() {
        val touchColor = context.getColorFromTheme(R.attr.lg_color_touch_feedback_legacy)
        foreground = StateListDrawable().apply {
            // Pressed is added first because a StateListDrawable uses the first state that
            // matches, and a pressed view is normally also enabled.
            addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(touchColor))
            addState(intArrayOf(android.R.attr.state_enabled), ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * cornerRadius sets a uniform corner radius and cornerRadii sets per-corner radii, applied
     * second so it wins. Both only shape the ripple mask.
     */
    override fun applyResolvedStyle(style: Style) {
        style.cornerRadius()?.let { radius -> maskLayer?.cornerRadius = radius }
        style.cornerRadii()?.let { radii -> maskLayer?.cornerRadii = radii }
    }
}
