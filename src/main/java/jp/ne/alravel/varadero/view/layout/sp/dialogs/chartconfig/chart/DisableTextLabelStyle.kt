/*
 * Works the same way as DisableLabelStyle, but switches between the colours of
 * DisableTextLabelStyleDisabledColor and DisableTextLabelStyleTextColor.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf

internal object DisableTextLabelStyle : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setStateStyleList(StateStyleList().also {
      // A negative attribute id matches states where enabled is absent.
      it.add(intArrayOf(-android.R.attr.state_enabled), styleOf(DisableTextLabelStyleDisabledColor))
      it.add(intArrayOf(android.R.attr.state_enabled), styleOf(DisableTextLabelStyleTextColor))
    })
  }
}
