/*
 * Adds a small top margin to a container and aligns its children to the end of its cross axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context

import com.facebook.yoga.YogaAlign

import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class SorMarginSetter :
    ((MutableStyle, Context) -> Unit) {
    override fun invoke(style: MutableStyle, ctx: Context) {
        // Converts 2dp using ctx, so at a density of 3.0 the margin is 6px.
        style.setMarginTop(DimensionUtils.dpToPx(ctx, 2))
        style.setAlignItems(YogaAlign.FLEX_END)
    }
}
