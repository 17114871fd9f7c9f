package jp.ne.alravel.varadero.view.layout.sp.search.result.marginsellable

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
    val marginInfoStyle = styleOf { style, context ->
        style.setMarginRight(DimensionUtils.dpToPx(context, 4))
    }
}
