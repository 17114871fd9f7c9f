/*
 * Styles the row inside one browsing-history cell with the theme background color, children spread
 * to both ends, a thin bottom border and right padding from SearchTopFragment.cellPadding()
 * converted from dp to px. BrowsingHistoryCellLayout attaches it with dynamicStyle and passes
 * isLast, which is the only input here that changes the result.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.instance

internal class BrowsingCellStyle(
        @Suppress("UNUSED_PARAMETER", "RedundantVisibilityModifier")
        private val cellLayout: BrowsingHistoryCellLayout,
        private val model: StockBrowsingHistory,
        private val isLast: Boolean
) : ((MutableStyle, Context) -> Unit) {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setBackgroundColorAttr(R.attr.lg_color_background)
        style.setJustifyContent(YogaJustify.SPACE_BETWEEN)
        // A cell that is not last gets a bottom border inset on the left by FormComponentStyle's
        // innerSpacing (dp converted to px). The last cell's border has no inset and runs the full
        // width.
        style.setBorder(if (!isLast) {
            BorderStyle.builder(context)
                    .apply {
                        thinWidth()
                        bottomEdge()
                        leftInset(DimensionUtils.dpToPx(context, FormComponentStyle.instance.innerSpacing))
                    }
                    .build()
        } else {
            BorderStyle.builder(context)
                    .apply {
                        thinWidth()
                        bottomEdge()
                    }
                    .build()
        })
        style.setPaddingRight(DimensionUtils.dpToPx(context, SearchTopFragment.cellPadding()))
    }
}
