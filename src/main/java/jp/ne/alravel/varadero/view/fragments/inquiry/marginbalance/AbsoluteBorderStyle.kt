/*
 * Style function that lays a thin full-width line across the top of its parent: the view is pinned
 * absolutely at left, top and right zero, is as tall as the thin border width, and draws a top
 * border in the theme's border color.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import com.facebook.yoga.YogaPositionType
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dimen

object AbsoluteBorderStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.apply {
            setPosition(YogaPositionType.ABSOLUTE)
            setLeft(0)
            setTop(0)
            setRight(0)
            setHeight(it.dimen(R.dimen.lg_border_width_thin))
            setBorder(BorderStyle.builder(it).apply {
                topEdge()
                withColor(R.attr.lg_color_border)
                thinWidth()
            }.build())
        }
    }
}
