package simplex.laguna.ui.extensions

import android.view.View
import android.view.ViewManager
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.ViewBuilder

/**
 * A thin line along the bottom of the row it is added to (laid over the row's bottom edge, so it
 * takes no room of its own).
 */
fun ViewManager.divider(): View {
    val line = View(ViewBuilder.getContext(this))
    line.getYogaNode().flattenAllowed = true
    line.mergeStyleWith {
        positionType = YogaPositionType.ABSOLUTE
        left = 0
        right = 0
        bottom = 0
        height = it.resources.getDimensionPixelSize(R.dimen.lg_border_width_thin)
        backgroundColorAttr = R.attr.lg_color_border
    }
    ViewBuilder.addView(this, line)
    return line
}
