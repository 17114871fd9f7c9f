/*
 * Style rule that centers a node's children on the cross axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle

/**
 * フィルタの項目アライン
 */
internal object FilterAlignStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(s: MutableStyle, c: Context) {
        // In a row, CENTER centers items vertically.
        s.setAlignItems(YogaAlign.CENTER)
    }
}
