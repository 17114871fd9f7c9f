/*
 * Applies 16 dp padding on every side and the lg_color_background attribute; dp is converted
 * through the held YogaLayout's context, not the context argument.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

/** Padding and background of a container built in createView. */
internal class CreateViewIconStyle(private val lgView: YogaLayout) : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setPaddingAll(lgView.context.dp(16))
    style.setBackgroundColorAttr(R.attr.lg_color_background)
  }
}
