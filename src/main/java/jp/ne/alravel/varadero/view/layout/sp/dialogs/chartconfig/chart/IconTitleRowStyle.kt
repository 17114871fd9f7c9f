/*
 * Makes the row 42 dp tall, indents it on the left by VNViewStyle.margin converted to dp, centres
 * its children on the cross axis and fills it with the lg_color_sort_narrow_down attribute colour.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

/** Style of the row built in layoutIconTitleRow. */
internal class IconTitleRowStyle(private val row: YogaLayout) : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    style.setHeight(row.context.dp(42))
    style.setPaddingLeft(row.context.dp(VNViewStyle.margin))
    style.setAlignItems(YogaAlign.CENTER)
    style.setBackgroundColorAttr(R.attr.lg_color_sort_narrow_down)
  }
}
