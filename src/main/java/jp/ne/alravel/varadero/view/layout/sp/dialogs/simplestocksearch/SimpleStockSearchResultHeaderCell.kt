/*
 * Builds a fixed header row for keyword search results, with a resource label and no model
 * binding. The Yoga layout justifies its content to FLEX_END and takes the secondary background
 * colour from the theme attribute. It is padded on the left by the form inner spacing and at the
 * bottom by a converted 8.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import android.content.Context
import android.view.View
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.views.list.BindingListCell

/**
 * 証券コード名称検索時のヘッダ部分のセル
 */
internal class SimpleStockSearchResultHeaderCell(
    context: Context
) : BindingListCell<SimpleStockSearchItem>(context) {

    override fun createContentView(uiCtx: UiHost<out View>): View {
        val layout = YogaLayout(ViewBuilder.getContext(uiCtx)).apply {
            yogaNode.flattenAllowed = true
            mergeStyle(null)
            setFlexGrow()
            mergeStyleWith {
                setJustifyContent(YogaJustify.FLEX_END)
                setBackgroundColorAttr(
                    R.attr.lg_color_background_secondary
                )
                paddingLeft =
                    DimensionUtils.dimensionPixels(it, FormComponentStyle.innerSpacing)
                // The fixed 8 goes through the same dimensionPixels conversion as the left
                // padding, but it uses the layout's own context instead of the style block's
                // argument.
                paddingBottom = DimensionUtils.dimensionPixels(this@apply.context, 8)
            }
        }
        // The label is added before the layout is attached to the host, and the same layout is
        // returned as the cell's content.
        layout.addLabelRes(R.string.simple_stock_search_header_keyword)
        ViewBuilder.addView(uiCtx, layout)
        return layout
    }
}
