/*
 * Stretches the container over its whole parent by absolute positioning with zero offsets on all
 * four sides, and paints it with the plain background color.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import com.facebook.yoga.YogaPositionType
import jp.co.matsui.stockapp.R
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle

internal object BeforeLoginMaskAdsContainerStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(s: MutableStyle, context: Context) {
        s.setPosition(YogaPositionType.ABSOLUTE)
        s.setTop(0)
        s.setLeft(0)
        s.setRight(0)
        s.setBottom(0)
        s.setBackgroundColorAttr(R.attr.lg_color_background)
    }
}
