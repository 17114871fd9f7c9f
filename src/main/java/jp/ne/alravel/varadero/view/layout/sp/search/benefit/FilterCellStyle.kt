/*
 * Style rule for a filter cell that centers its items and sets a zero flex basis with shrink.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle

/**
 * フィルタのセルのスタイル
 */
internal object FilterCellStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(s: MutableStyle, c: Context) {
        s.setAlignItems(YogaAlign.CENTER)
        // The starting main size is zero and shrink is 1. Unlike FilterFlexStyle, no grow is set.
        s.setFlexBasis(0.0f)
        s.setFlexShrink(1.0f)
    }
}
