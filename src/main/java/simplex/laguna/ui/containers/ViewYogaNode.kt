package simplex.laguna.ui.containers

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.facebook.yoga.YogaNodeJNIFinalizer
import kotlin.math.roundToInt
import simplex.laguna.ui.extensions.childrenSequence

@PublishedApi
internal class ViewYogaNode() : YogaNodeJNIFinalizer() {

    private var view: View? = null
    var visible = true
    var flattenAllowed = false
    private var flattenBlocked = false

    constructor(view: View) : this() {
        this.view = view
        this.setData(view)
    }

    /**
     * GONE views and nodes with visible = false stop the whole subtree. skipLayout skips only this
     * view's own measure and layout.
     */
    fun applyLayout(skipLayout: Boolean) {
        if (!visible) {
            return
        }

        val view = this.view ?: return
        if (view.visibility == View.GONE) {
            return
        }
        if (!skipLayout) {
            // Edges are rounded rather than width: x 10.4 and width 20.3 give left 10 and right
            // 31.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(layoutWidth.roundToInt(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(layoutHeight.roundToInt(), View.MeasureSpec.EXACTLY)
            )
            view.layout(
                layoutX.roundToInt(),
                layoutY.roundToInt(),
                (layoutX + layoutWidth).roundToInt(),
                (layoutY + layoutHeight).roundToInt()
            )
        }
        // A leaf's view lays out its own children, so only flattened children are laid out here.
        if (!isLeaf) {
            view.childrenSequence().forEach {
                it.yoga.applyLayout(false)
            }
            // This view was laid out before its children: a layout request one of them made above
            // stopped here. With the Yoga tree unchanged it was met by this pass, and the flag is
            // cleared (same bounds: no onLayout), or every later request from below (a list's rows
            // arriving) would stop here, unseen. A tree changed during the pass (a toolbar made
            // absolute while a pager lays out its page) was measured by no one: the request is made
            // again after the pass, so the root measures the tree anew.
            if (!skipLayout && view.isLayoutRequested) if (isDirty) view.post(view::requestLayout) else view.layout(view.left, view.top, view.right, view.bottom)
        }
    }

    /** Lets the view join its parent's Yoga tree ([flattenAllowed]), as the cells built by hand call it. */
    fun fillWidth(fill: Boolean) {
        flattenAllowed = fill
    }

    fun syncChildren() {
        if (isLeaf) { // leaf node
            removeAllChildren()
            setMeasureFunction(ViewMeasureFunction())
        } else { // branched node
            val view = this.view ?: return
            setMeasureFunction(null)

            val subviews = view.childrenSequence().filter { it.yoga.visible }.toList()
            // The Yoga children are rebuilt only when their order or identity differs from the
            // visible subviews.
            if (!hasSameChildren(subviews)) {
                removeAllChildren()
                subviews.forEachIndexed { index, subview ->
                    addChildAt(subview.yoga, index)
                }
            }

            subviews.forEach {
                it.yoga.syncChildren()
            }
        }
    }

    fun hasSameChildren(subviews: List<View>): Boolean {
        if (childCount != subviews.size) {
            return false
        }
        return (0 until subviews.size).all {
            getChildAt(it) === subviews[it].yoga
        }
    }

    val isLeaf: Boolean
        get() {
            val view = this.view
            val viewGroup = view as? ViewGroup
            // Adapter views and pagers manage their own children, so they are never flattened.
            return !flattenAllowed || flattenBlocked || viewGroup == null || viewGroup is AdapterView<*> || viewGroup is ViewPager || viewGroup is ViewPager2 || viewGroup.childrenSequence().firstOrNull {
                it.yoga.flattenAllowed && it.yoga.visible
            } == null
        }

    fun removeAllChildren() {
        while (childCount > 0) {
            removeChildAt(childCount - 1)
        }
    }
}
