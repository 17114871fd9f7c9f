/*
 * Styles the placeholder row that HistoryListContent shows when a history list is empty. It sets
 * left padding of VNViewStyle.margin, the main background color and a thin bottom border, and it
 * centers the content along the main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import com.facebook.yoga.YogaJustify
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils
import jp.co.matsui.stockapp.R

internal class EmptyRowStyle(
        private val lgView: YogaLayout
) : ((MutableStyle, Context) -> Unit) {
    override fun invoke(style: MutableStyle, context: Context) {
        // The padding is converted with the row's own context, passed in as lgView. The border
        // builder uses the context that invoke receives.
        style.setPaddingLeft(DimensionUtils.dpToPx(lgView.context, VNViewStyle.margin))
        style.setBackgroundColorAttr(R.attr.lg_color_background)
        style.setBorder(BorderStyle.builder(context)
                .apply {
                    thinWidth()
                    bottomEdge()
                }
                .build())
        style.setJustifyContent(YogaJustify.CENTER)
    }
}
