/*
 * Style function that gives a help icon a 20 by 20 dp box with 6 dp of horizontal margin, and
 * centers its content on both Yoga axes.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object HelpIconStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        // Every size goes from dp to pixels through the style's context, so on a density-3 screen
        // the 20 dp box becomes 60 px.
        style.setWidth(DimensionUtils.dpToPx(context, 20))
        style.setHeight(DimensionUtils.dpToPx(context, 20))
        style.setMarginHorizontal(DimensionUtils.dpToPx(context, 6))
        style.setAlignItems(YogaAlign.CENTER)
        style.setJustifyContent(YogaJustify.CENTER)
    }
}
