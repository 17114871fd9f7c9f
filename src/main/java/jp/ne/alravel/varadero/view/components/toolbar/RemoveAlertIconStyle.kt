/*
 * Style function for the remove-alert icon that applies the shared right-icon rule, then adds a
 * state list that switches the icon's color with the view's enabled state.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf

object RemoveAlertIconStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.applyRule(ToolbarRightIconStyle.default, context)
        val stateList = StateStyleList()
        // The negated state_enabled entry matches a view that is not enabled, so setting
        // isEnabled, as RemoveAlertEnabledAction does, switches the icon between the default and
        // primary text colors.
        stateList.add(intArrayOf(-android.R.attr.state_enabled), styleOf(RemoveAlertDisabledColor))
        stateList.add(intArrayOf(android.R.attr.state_enabled), styleOf(RemoveAlertEnabledColor))
        style.setStateStyleList(stateList)
    }
}
