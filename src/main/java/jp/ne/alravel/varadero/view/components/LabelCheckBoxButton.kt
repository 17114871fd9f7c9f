/*
 * Holds the shared toggle-button style: flat and bold with the toggle corner radius, plus a state
 * list that uses the filled primary look when selected and a bordered primary look with primary
 * text colour when enabled.
 */
package jp.ne.alravel.varadero.view.components

import android.graphics.Typeface
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.util.dimen

val toggleButtonStyle = styleOf {
    setElevation(0f)
    setTypeFace(Typeface.DEFAULT_BOLD)
    setCornerRadius((dimen(it, R.dimen.lg_button_corner_radius_toggle)).toFloat())
    val selectedStyle = StateStyleList().apply {
        setTypeFace(Typeface.DEFAULT_BOLD)
        add(
            intArrayOf(android.R.attr.state_selected),
            ButtonStyle.Base.primaryNormal
        )
        add(
            intArrayOf(android.R.attr.state_enabled),
            ButtonStyle.Base.primaryBordered + {
                // Replaces the bordered style's border with one built from the builder's defaults.
                setBorder(BorderStyle.builder(it).build())
                setColorAttr(R.attr.lg_color_primary_text)
            }
        )
    }

    setStateStyleList(selectedStyle)
}
