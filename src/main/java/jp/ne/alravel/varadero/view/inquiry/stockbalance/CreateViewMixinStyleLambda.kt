/*
 * Style function for a divider line: the view sits across its parent's top, is one thin border
 * width tall, and draws a themed top border.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.content.Context

import com.facebook.yoga.YogaPositionType

import jp.co.matsui.stockapp.R

import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle

internal object CreateViewMixinStyleLambda: Function2<MutableStyle, Context, Unit> {
  override operator fun invoke(style: MutableStyle, context: Context) {
    // Absolute positioning with left, top and right at 0 takes the view out of flow and spans the
    // parent's full width.
    style.setPosition(YogaPositionType.ABSOLUTE)
    style.setLeft(0)
    style.setTop(0)
    style.setRight(0)
    style.setHeight(context.dimen(R.dimen.lg_border_width_thin))

    style.setBorder(BorderStyle.builder(context).run {
      topEdge()
      withColor(R.attr.lg_color_border)
      thinWidth()
      build()
    })
  }
}
