/*
 * Centers the ad banner text by gravity, colors it from the inverted primary theme attribute, and
 * keeps a 20 dp margin below it.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import android.view.Gravity
import jp.co.matsui.stockapp.R
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object AdsBannerTextStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(s: MutableStyle, c: Context) {
        s.setGravity(Gravity.CENTER)
        s.setColorAttr(R.attr.lg_color_primary_invert)
        s.setMarginBottom(DimensionUtils.dpToPx(c, 20))
    }
}
