/*
 * Style rule that adds a 16 dp horizontal margin to a filter row.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * フィルタの行の水平マージン
 */
internal object FilterHorizontalMarginStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(s: MutableStyle, c: Context) {
        // The margin is applied on both sides, so the row loses 32 dp of width in total.
        s.setMarginHorizontal(DimensionUtils.dp(c,
            16))
    }
}
