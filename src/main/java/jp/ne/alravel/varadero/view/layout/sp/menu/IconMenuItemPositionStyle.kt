/*
 * Style placing an icon 8dp from the top and right edges of its parent, on top of the shared lock
 * icon rule.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import com.facebook.yoga.YogaPositionType
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

val iconMenuItemPositionStyle: MutableStyle.(Context)->Unit = {
    applyRule(VNViewStyle.lockIconStyle, it)

    positionType = YogaPositionType.ABSOLUTE
    top = DimensionUtils.dpToPx(it,8)
    right = DimensionUtils.dpToPx(it,8)
}
