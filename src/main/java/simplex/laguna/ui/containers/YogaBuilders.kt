package simplex.laguna.ui.containers

import android.view.ViewManager
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder

/** Builds a [YogaLayout] taking part in its parent's Yoga layout, fills it with [init], adds it. */
fun ViewManager.yogaLayout(init: YogaLayout.() -> Unit): YogaLayout {
    val view = YogaLayout(ViewBuilder.getContext(this))
    view.yogaNode.flattenAllowed = true
    view.init()
    return ViewBuilder.addView(this, view)
}

/** Builds a [FitSizeLayout] root styled with [style], fills it with [init], adds it. */
fun ViewManager.fitSizeLayout(style: StyleRule?, init: FitSizeLayout.() -> Unit): FitSizeLayout {
    val view = FitSizeLayout(ViewBuilder.getContext(this))
    view.yogaNode.flattenAllowed = true
    view.mergeStyle(style)
    view.init()
    return ViewBuilder.addView(this, view)
}
