/*
 * A style callback that fixes a row's width and aligns its items to the flex end.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class ExecutionAmountRowWidth(private val container: YogaLayout) : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, ctx: Context) {
        // 132 dp is turned into pixels with the container's context, not the ctx argument.
        val width = DimensionUtils.dpToPx(container.context, 132f)
        style.setWidth(width)
        style.setAlignItems(YogaAlign.FLEX_END)
    }
}
