/*
 * Sets the text colour from the lg_color_disabled_text theme attribute; DisableTextLabelStyle
 * applies it while the view is disabled.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

/** Text colour for the disabled state of [DisableTextLabelStyle]. */
internal object DisableTextLabelStyleDisabledColor : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setColorAttr(R.attr.lg_color_disabled_text)
  }
}
