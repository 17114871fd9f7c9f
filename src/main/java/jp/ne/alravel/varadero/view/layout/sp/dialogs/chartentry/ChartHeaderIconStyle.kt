/*
 * Styles a 30 by 30 dp header icon container whose child is centered on both axes.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object ChartHeaderIconStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context){
        with(style) {
            setWidth(DimensionUtils.dpToPx(context, 30))
            setHeight(DimensionUtils.dpToPx(context, 30))
            // Align-items centers on the cross axis and justify-content on the main axis, so the
            // child sits in the middle whichever flex direction applies.
            setAlignItems(YogaAlign.CENTER)
            setJustifyContent(YogaJustify.CENTER)
        }
    }
}
