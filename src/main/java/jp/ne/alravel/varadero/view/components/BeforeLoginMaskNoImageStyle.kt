/*
 * Covers the whole parent the same way as BeforeLoginMaskAdsContainerStyle, with absolute position
 * and zero offsets on every side, but uses the secondary background color and centers its children
 * on both axes.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import jp.co.matsui.stockapp.R
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle

internal object BeforeLoginMaskNoImageStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(s: MutableStyle, c: Context) {
        s.setPosition(YogaPositionType.ABSOLUTE)
        s.setTop(0)
        s.setLeft(0)
        s.setRight(0)
        s.setBottom(0)
        s.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
        s.setAlignItems(YogaAlign.CENTER)
        s.setJustifyContent(YogaJustify.CENTER)
    }
}
