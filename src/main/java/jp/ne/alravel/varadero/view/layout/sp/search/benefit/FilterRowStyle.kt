/*
 * Style rule for a filter row that spreads its children across the row and centers them
 * vertically.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

/**
 * フィルタの行のスタイル
 */
internal object FilterRowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(s: MutableStyle, c: Context) {
        // SPACE_BETWEEN pins the first and last child to the row's ends and leaves equal gaps
        // between the children.
        s.setJustifyContent(YogaJustify.SPACE_BETWEEN)
        s.setAlignItems(YogaAlign.CENTER)
    }
}
