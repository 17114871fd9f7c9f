@file:JvmName("SegmentGapMargin2")

package simplex.laguna.ui.views.select

import android.view.ViewManager
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder

/** A segment control of [model]'s items in [rule], added to this parent. */
fun <T> ViewManager.lgSegment(model: SingleSelectViewModel<T>, rule: StyleRule? = null): SegmentPresenter<T> {
    val segment = SegmentPresenter(ViewBuilder.getContext(this), SegmentUI(model))
    segment.getYogaNode().flattenAllowed = true
    segment.mergeStyle(rule)
    return ViewBuilder.addView(this, segment)
}
