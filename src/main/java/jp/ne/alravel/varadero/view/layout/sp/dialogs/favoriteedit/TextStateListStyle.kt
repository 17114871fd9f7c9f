/*
 * Style callback that centers text and switches its color between the disabled and enabled text
 * styles by the view's enabled state.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf

object TextStateListStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.gravity = Gravity.CENTER
        style.stateStyleList = StateStyleList().apply {
            // The negated attribute id matches views that lack the enabled state, so the dimmed
            // text style applies to disabled views.
            add(intArrayOf(-android.R.attr.state_enabled), styleOf(DisabledTextColorStyle))
            add(intArrayOf(android.R.attr.state_enabled), styleOf(EnabledTextColorStyle))
        }
    }
}
