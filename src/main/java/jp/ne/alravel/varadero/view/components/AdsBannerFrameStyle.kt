/*
 * Frames the ad banner with the secondary background color, 8 dp vertical and 30 dp horizontal
 * padding, and 4 dp rounded corners; every size is converted from dp with the given Context.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import jp.co.matsui.stockapp.R
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object AdsBannerFrameStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(s: MutableStyle, c: Context) {
        s.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
        s.setPaddingVertical(DimensionUtils.dpToPx(c, 8))
        s.setPaddingHorizontal(DimensionUtils.dpToPx(c, 30))
        s.setCornerRadius(DimensionUtils.dpToPx(c, 4).toFloat())
    }
}
