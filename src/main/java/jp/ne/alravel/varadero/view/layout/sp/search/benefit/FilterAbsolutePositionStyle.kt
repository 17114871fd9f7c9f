/*
 * Style rule that places a node absolutely, with every edge offset at zero.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.MutableStyle

/**
 * 絶対位置のスタイル
 */
internal object FilterAbsolutePositionStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(s: MutableStyle, c: Context) {
        // With left, top, right and bottom all at 0, the absolute node is stretched over its
        // parent's whole box.
        s.setPosition(YogaPositionType.ABSOLUTE)
        s.setLeft(0)
        s.setTop(0)
        s.setRight(0)
        s.setBottom(0)
    }
}
