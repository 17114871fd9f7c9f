package jp.ne.alravel.varadero.view.components

import android.view.View
import android.view.ViewManager
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dpToPxInt
import simplex.laguna.ui.utils.exclusiveOnClick

/** The list shortcut icon, under the name the inquiry cells use. */
fun ViewManager.createShortcutIcon(init: YogaLayout.() -> Unit = {}) = lgListShortcutIcon(init)

/**
 * The 50 x 44 dp tap area over a list row's shortcut icon. A 1 x 10 dp marker placed at the
 * area's centre moved by [offsetX]/[offsetY] pixels is the popup anchor handed to [onTap].
 * [init] runs on the area (for example to bind its visibility) before it is added.
 */
fun ViewManager.lgListShortcutIconTapArea(
    offsetX: Int,
    offsetY: Int,
    onTap: (anchor: View) -> Unit,
    init: YogaLayout.() -> Unit = {}
): YogaLayout {
    val tapArea = YogaLayout(ViewBuilder.getContext(this))
    getYogaNode(tapArea).flattenAllowed = true
    tapArea.applyStyle(null)
    tapArea.mergeStyle {
        setWidth(it.dpToPxInt(50))
        setHeight(it.dpToPxInt(44))
    }
    val marker = YogaLayout(ViewBuilder.getContext(tapArea))
    getYogaNode(marker).flattenAllowed = true
    marker.applyStyle(null)
    marker.mergeStyle {
        setHeight(it.dpToPxInt(10))
        setWidth(it.dpToPxInt(1))
        setPosition(YogaPositionType.ABSOLUTE)
        setLeft(it.dpToPxInt(50) / 2 + offsetX)
        setTop(it.dpToPxInt(44) / 2 + offsetY)
    }
    ViewBuilder.addView(tapArea, marker)
    tapArea.exclusiveOnClick { onTap(marker) }
    tapArea.init()
    ViewBuilder.addView(this, tapArea)
    return tapArea
}

/** The list shortcut icon added to [parent]. */
fun createShortcutIcon(parent: ViewManager) = parent.lgListShortcutIcon()
