/*
 * Style rule for a MutableStyle that takes a node out of the Yoga flex flow and pins it to its
 * parent.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.MutableStyle

internal object AbsolutePositionStyle : (MutableStyle, Context) -> kotlin.Unit {
    @Suppress("MagicNumber")
    override fun invoke(
        style: MutableStyle,
        context: Context
    ) {
        style.setPosition(YogaPositionType.ABSOLUTE)
        // Zero offsets on all four edges stretch the node across its parent's whole box.
        style.setLeft(0)
        style.setTop(0)
        style.setRight(0)
        style.setBottom(0)
    }
}
