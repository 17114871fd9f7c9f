/*
 * Style rule that lets filter cells share a row's width evenly, up to a 210 dp cap each.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * フィルタのセルのフレックスのスタイル
 */
internal class FilterFlexStyle(private val lgView: YogaLayout) : (MutableStyle, Context) -> Unit {
    override fun invoke(s: MutableStyle, c: Context) {
        // Basis 0 with grow 1 divides the free space equally among siblings that use the same
        // settings. For example, two cells in a 300 dp row get 150 dp each.
        s.setFlexBasis(0.0f)
        s.setFlexGrow(1.0f)
        s.setFlexShrink(1.0f)
        // 最大幅
        s.setMaxWidth(DimensionUtils.dp(lgView.context, 210))
    }

}
