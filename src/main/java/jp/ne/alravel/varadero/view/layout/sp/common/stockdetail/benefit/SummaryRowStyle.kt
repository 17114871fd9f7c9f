/*
 * Row style that gives every row the shared horizontal margin and 10 dp of vertical padding, and
 * adds a bottom divider only when isDivide is true.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

class SummaryRowStyle(
    private val isDivide: Boolean,
    private val title: Int,
    private val initializer: Function1<*, *>
) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // The padding is set for every row whatever isDivide is, so rows with and without a
        // divider keep the same content spacing.
        style.paddingHorizontal = DimensionUtils.dp(context, VNViewStyle.margin)
        style.paddingVertical = DimensionUtils.dp(context, 10)
        if (isDivide) {
            // Thin bottom divider, inset from the left edge
            val builder = BorderStyle.builder(context)
            builder.thinWidth()
            builder.bottomEdge()
            // The inset width is FormComponentStyle.innerSpacing converted to dp, so the divider
            // starts at that indent from the left.
            builder.leftInset(DimensionUtils.dp(context, FormComponentStyle.innerSpacing))
            // When isDivide is false no border is assigned at all, so the row keeps whatever
            // border the style already had.
            style.border = builder.build()
        }
    }
}
