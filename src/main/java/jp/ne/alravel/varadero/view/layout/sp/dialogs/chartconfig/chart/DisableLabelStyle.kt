/*
 * Gives a label a state style list that switches its text colour by enabled state, using
 * DisableLabelStyleDisabledColor when disabled and DisableLabelStyleTextColor when enabled.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf

internal object DisableLabelStyle : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setStateStyleList(StateStyleList().also {
      // The negated attribute id matches any state set without state_enabled.
      it.add(intArrayOf(-android.R.attr.state_enabled), styleOf(DisableLabelStyleDisabledColor))
      it.add(intArrayOf(android.R.attr.state_enabled), styleOf(DisableLabelStyleTextColor))
    })
  }
}
