/*
 * Style rule that pins a node absolutely to its parent's top-right corner, sized from the dp width
 * and height given at construction and converted to pixels for each context it is invoked with.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

class ListShortcutIconTapAreaStyle constructor(
    private val widthDp: Int,
    private val heightDp: Int
) : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, it: Context) {
        style.positionType = YogaPositionType.ABSOLUTE
        style.top = 0
        style.right = 0
        style.width = DimensionUtils.dpToPx(it, widthDp)
        style.height = DimensionUtils.dpToPx(it, heightDp)
    }
}
