/*
 * Sets the text colour from the lg_color_primary_text theme attribute; DisableLabelStyle applies
 * it while the view is enabled.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

/** Text colour for the enabled state of [DisableLabelStyle]. */
internal object DisableLabelStyleTextColor : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setColorAttr(R.attr.lg_color_primary_text)
  }
}
