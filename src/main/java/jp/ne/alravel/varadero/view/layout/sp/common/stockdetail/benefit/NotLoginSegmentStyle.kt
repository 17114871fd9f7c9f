/*
 * Styles one segment in a row: 30dp tall, content centered on both axes, with 4dp rounded corners.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object NotLoginSegmentStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setHeight(DimensionUtils.dpToPx(context, 30))
        // A near-zero basis with grow 1 makes sibling segments with these settings split the free
        // space on the main axis evenly.
        style.setFlexBasis(0.5f)
        style.setFlexGrow(1f)
        style.setJustifyContent(YogaJustify.CENTER)
        style.setAlignItems(YogaAlign.CENTER)
        style.setCornerRadius(DimensionUtils.dpToPx(context, 4).toFloat())
    }
}
