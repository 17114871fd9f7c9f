/*
 * Builds the tail row of a bound list: a flex container that centres a square ProgressBar on both
 * axes. createContentView creates the container, adds the bar to it, then adds the container to
 * the host and returns it.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder as UiInternals

class BindListTailRefreshView(context: Context) : BindingListCell<DiffableItem>(context) {
    /**
     * Side of the bar in pixels, 40 dp by default; it is read when createContentView runs, so a
     * later change leaves already built rows unchanged.
     */
    var size = DimensionUtils.dpToPx(context, 40)

    override fun createContentView(uiCtx: UiHost<out View>): View {
        val linearLayout = YogaLayout(UiInternals.getContext(uiCtx))
        linearLayout.getYogaNode().flattenAllowed = true
        linearLayout.mergeStyle(null)
        linearLayout.setFlexBasis()
        // Centring on both axes puts the bar in the middle of the row.
        linearLayout.getYogaNode().setAlignItems(YogaAlign.CENTER)
        linearLayout.getYogaNode().setJustifyContent(YogaJustify.CENTER)

        val progressBar = ProgressBar(UiInternals.getContext(linearLayout))
        progressBar.getYogaNode().flattenAllowed = true
        progressBar.mergeStyle(null)
        progressBar.setFlexBasis()
        progressBar.applyWidth(size)
        progressBar.applyHeight(size)
        UiInternals.addView(linearLayout, progressBar)

        UiInternals.addView(uiCtx, linearLayout)
        return linearLayout
    }
}
