/*
 * Gives the reset button 16 dp of vertical margin and passes the same dp-converted value as its
 * font size.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

/** Style of the reset button. */
internal object ResetButtonStyle : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setMarginVertical(context.dp(16))
    style.setFontSize(context.dp(16))
  }
}
