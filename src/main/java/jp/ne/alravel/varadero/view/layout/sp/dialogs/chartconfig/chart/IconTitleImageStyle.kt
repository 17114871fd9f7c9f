/*
 * Fixes the icon at 18 by 18 dp, converted with the image view's own context instead of the
 * context passed in.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.views.ImageViewContainer

/** Icon size in the row built in layoutIconTitleRow. */
internal class IconTitleImageStyle(private val imageView: ImageViewContainer) : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setWidth(imageView.context.dp(18))
    style.setHeight(imageView.context.dp(18))
  }
}
