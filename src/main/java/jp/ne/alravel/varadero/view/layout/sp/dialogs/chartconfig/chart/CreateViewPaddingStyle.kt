package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

/** Bottom padding of a container built in createView. */
internal object CreateViewPaddingStyle : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    // Only bottom padding is set here; no other side is touched.
    style.setPaddingBottom(context.dp(30))
  }
}
