package jp.ne.alravel.varadero.view.components

import android.view.View
import android.view.ViewManager
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick

/** The shortcut icon's box: a fixed 25dp square (see [ListShortcutIconMergeStyle]). */
val lgListShortcutIconStyle: StyleRule = styleOf(ListShortcutIconMergeStyle)

/** The shortcut icon glyph inside the box (see [ListShortcutIconStyleOf]). */
val lgListShortcutIconRowStyle = ListShortcutIconStyleOf

/**
 * The tap area over the shortcut icon: widthDp by heightDp, laid over the cell's top-right corner
 * so that it does not push the cell's other columns.
 */
fun lgListShortcutIconTapAreaStyle(widthDp: Int, heightDp: Int): StyleRule = styleOf {
    positionType = YogaPositionType.ABSOLUTE
    top = 0
    right = 0
    width = DimensionUtils.dpToPx(it, widthDp)
    height = DimensionUtils.dpToPx(it, heightDp)
}

/**
 * Adds the shortcut icon's tap area (widthDp by heightDp) holding a 1 by 10 dp anchor, placed
 * offsetX/offsetY (pixels) from the area's centre, for the shortcut menu. A tap hands the anchor
 * to onTap; init runs on the area before it is added.
 */
fun ViewManager.lgListShortcutIconTapArea(
        offsetX: Int,
        offsetY: Int,
        widthDp: Int = 50,
        heightDp: Int = 44,
        onTap: (View) -> Unit,
        init: YogaLayout.() -> Unit = {}): YogaLayout {
    val tapArea = YogaLayout(ViewBuilder.getContext(this))
    tapArea.getYogaNode().flattenAllowed = true
    tapArea.mergeStyle(lgListShortcutIconTapAreaStyle(widthDp, heightDp))
    val anchor = YogaLayout(ViewBuilder.getContext(tapArea))
    anchor.getYogaNode().flattenAllowed = true
    anchor.mergeStyleWith {
        height = DimensionUtils.dpToPx(it, 10)
        width = DimensionUtils.dpToPx(it, 1)
        positionType = YogaPositionType.ABSOLUTE
        left = DimensionUtils.dpToPx(it, widthDp) / 2 + offsetX
        top = DimensionUtils.dpToPx(it, heightDp) / 2 + offsetY
    }
    ViewBuilder.addView(tapArea, anchor)
    tapArea.exclusiveOnClick { onTap(anchor) }
    tapArea.init()
    return ViewBuilder.addView(this, tapArea)
}
