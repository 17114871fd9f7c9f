/*
 * Style rule that adds a 12 dp bottom margin below a filter element.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * フィルタの余幅のスタイル
 */
internal object FilterMarginStyle : (MutableStyle, Context) -> Unit {
    /**
     * The margin is converted with the passed Context c and spaces the element from the next one
     * below it.
     */
    override fun invoke(s: MutableStyle, c: Context) {
        // 下マージン
        s.setMarginBottom(DimensionUtils.dp(c,
            12))
    }
}
