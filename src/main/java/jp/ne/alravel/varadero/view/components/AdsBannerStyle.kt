/*
 * Pins the ad banner absolutely, 14 dp above its parent's bottom edge, 130 dp tall, with its
 * children centered and the ads background color.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaPositionType
import jp.co.matsui.stockapp.R
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object AdsBannerStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(s: MutableStyle, c: Context) {
        s.setPosition(YogaPositionType.ABSOLUTE)
        // Left and right are both set and no width is given, so the width follows the parent: in a
        // 360 dp wide parent the banner is 360 - 32 - 32 = 296 dp wide.
        s.setLeft(DimensionUtils.dpToPx(c, 32))
        s.setRight(DimensionUtils.dpToPx(c, 32))
        s.setBottom(DimensionUtils.dpToPx(c, 14))
        s.setHeight(DimensionUtils.dpToPx(c, 130))
        s.setPaddingTop(DimensionUtils.dpToPx(c, 20))
        s.setCornerRadius(DimensionUtils.dpToPx(c, 3).toFloat())
        s.setAlignItems(YogaAlign.CENTER)
        s.setBackgroundColorAttr(R.attr.lg_color_ads_background)
    }
}
