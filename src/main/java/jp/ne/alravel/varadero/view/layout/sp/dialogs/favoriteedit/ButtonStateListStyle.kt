/*
 * Style callback that gives a button a state list, switching between the disabled and enabled
 * button color styles by the view's enabled state.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf

object ButtonStateListStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.stateStyleList = StateStyleList().apply {
            // A negated attribute id matches views that lack the state, so this entry applies
            // while the button is disabled.
            add(intArrayOf(-android.R.attr.state_enabled), styleOf(DisabledButtonColorStyle))
            add(intArrayOf(android.R.attr.state_enabled), styleOf(EnabledButtonColorStyle))
        }
    }
}
