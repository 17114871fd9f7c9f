/*
 * Holds a shared style rule for a 20dip square arrow glyph with a 20dip font, centered
 * horizontally; the object initializes on first access and runs its init block once.
 */
package jp.ne.alravel.varadero.view.components

import android.view.Gravity
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.dip

object ArrowIconStyle {
    val defaultRule: StyleRule = styleOf {
        width(dip(it, 20))
        height(dip(it, 20))
        fontSize(dip(it, 20))
        gravity(Gravity.CENTER_HORIZONTAL)
    }

    init {
        LabelStyle.size4.plus { width(dip(it, 17)); gravity(Gravity.CENTER_HORIZONTAL) }
    }
}
