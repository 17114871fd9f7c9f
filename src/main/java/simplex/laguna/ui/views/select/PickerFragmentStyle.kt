/*
 * Holds the picker's styles as one object that registers itself with `ObjectRegistry` on first
 * access. The picker reads the container, header, scroll body, cell and check icon styles from it,
 * and it also holds two plain numbers. `cellHeight` sets both the row height and the picker's
 * scroll offset.
 */
package simplex.laguna.ui.views.select

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.dpToPx

object PickerFragmentStyle {
    init {
        ObjectRegistry.register(this)
    }

    /**
     * Row height in dp, which `dpToPx` converts. The picker uses it both for `cell` and for the
     * scroll math, so changing it keeps the two in step.
     */
    val cellHeight = 50
    /**
     * Percentage of the parent's height that the list may grow to before it scrolls.
     */
    val maxHeightPercent = 60f

    val container = styleOf {
        backgroundColorAttr = R.attr.lg_color_picker_background
        flexGrow = 1f
        paddingHorizontal = it.dpToPx(20)
        justifyContent(YogaJustify.CENTER)
    }

    val scrollBody = styleOf {
        backgroundColorAttr = R.attr.lg_color_background
    }

    /**
     * Row layout: a fixed height, a thin bottom border and a horizontal row with its children
     * centered vertically.
     */
    val cell = styleOf {
        height = it.dpToPx(cellHeight)
        val border = BorderStyle.builder(it)
        border.thinWidth()
        border.bottomEdge()
        this.border = border.build()
        flexDirection(YogaFlexDirection.ROW)
        alignItems(YogaAlign.CENTER)
        paddingLeft = it.dpToPx(20)
        paddingRight = it.dpToPx(10)
    }

    val header = styleOf {
        backgroundColorAttr = R.attr.lg_color_background
        border = BorderStyle(
                width = it.dpToPx(2),
                edge = YogaEdge.BOTTOM,
                color = R.attr.lg_color_primary)

        justifyContent(YogaJustify.CENTER)
        paddingLeft = it.dpToPx(10)
        height = it.dpToPx(50)
    }

    /**
     * Combines the label styles with a fixed 30dp width, so every row's icon takes the same space.
     */
    val checkIcon = styleOfAll(
            LabelStyle.primary, LabelStyle.size4, styleOf {
        width = it.dpToPx(30)
    })
}
