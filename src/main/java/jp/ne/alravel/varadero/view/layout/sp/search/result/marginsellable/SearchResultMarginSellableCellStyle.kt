package jp.ne.alravel.varadero.view.layout.sp.search.result.marginsellable

import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

/**
 * 信用売建可能銘柄一覧リストセルのスタイル
 */
internal object SearchResultMarginSellableCellStyle {
    val menuItemMaxWidthPercent = 140
    val fontScale = 1f
    val lineScale = 1f
    /**
     * The right margin is 4dp, converted to pixels for each context's screen density.
     */
    val marginInfoStyle = styleOf { context -> val style = this
        style.setMarginRight(DimensionUtils.dpToPx(context, 4))
    }

    // The column sizes and label rule under the names the cell reads them by.
    fun firstColumnWidth(): Int = menuItemMaxWidthPercent
    fun priceColumnFlex(): Float = fontScale
    fun premiumColumnFlex(): Float = lineScale
    fun marginInfoLabelStyle(): StyleRule = marginInfoStyle
}
