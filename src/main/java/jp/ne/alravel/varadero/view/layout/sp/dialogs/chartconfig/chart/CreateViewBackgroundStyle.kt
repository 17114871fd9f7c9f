/*
 * Sets the secondary background colour attribute and a thin border on the top edge only, then adds
 * top padding as wide as that thin border.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dimen

/** Background and top border of the view built in createView. */
internal object CreateViewBackgroundStyle : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    val borderBuilder = BorderStyle.builder(context)
    borderBuilder.topEdge()
    borderBuilder.thinWidth()
    style.setBorder(borderBuilder.build())
    // The padding matches the border's thickness, which keeps content clear of the top edge.
    style.setPaddingTop(context.dimen(R.dimen.lg_border_width_thin))
  }
}
