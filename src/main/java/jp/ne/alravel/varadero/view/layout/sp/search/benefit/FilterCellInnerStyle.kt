/*
 * Style rule for a filter cell's inner view. It applies the shared lock-icon rule and adds a left
 * margin and vertical centering.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import android.view.Gravity
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/**
 * フィルタのセルのInnerViewのスタイル
 */
internal object FilterCellInnerStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(s: MutableStyle, c: Context) {
        // The shared rule is applied first. The margin and gravity below are then set on the same
        // style.
        s.applyRule(VNViewStyle.lockIconStyle, c)

        // A 10 dp gap separates the inner view from whatever sits to its left.
        s.setMarginLeft(DimensionUtils.dp(c, 10))
        s.setGravity(Gravity.CENTER_VERTICAL)
    }

}
