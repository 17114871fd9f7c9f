/*
 * Adds a segmented selector for the view model's crossDepositAccTypeSelect item to a YogaLayout.
 * with(fragment) brings the fragment's layoutWithSingleSelectItem into scope, which wraps the row
 * for that item. The lambda builds a SegmentPresenter over a SegmentUI of the same item, styles
 * it, adds it to the lambda's receiver and returns it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.util.ViewBuilder as LagunaInternals
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SegmentPresenter

class CrossOrder2InputSegmentLayout<VM : StockOrderEntryViewModel>(
    val fragment: StockOrderEntryFragment<VM>
) : Function1<YogaLayout, Unit> {
    override fun invoke(layout: YogaLayout) {
        with(fragment) { layout.layoutWithSingleSelectItem(
            fragment.vm.crossDepositAccTypeSelect
        ) {
            // Build the segment view and attach it to the parent
            val context = LagunaInternals.getContext(this)
            val segment = SegmentPresenter(
                context,
                SegmentUI(fragment.vm.crossDepositAccTypeSelect)
            )
            // The yoga node flag and the style are both set before addView, so the segment is
            // already configured when it enters the tree.
            segment.yogaNode.flattenAllowed = true
            segment.applyStyle(null)
            LagunaInternals.addView(this, segment)
            // The segment is the lambda's last expression and is handed back to
            // layoutWithSingleSelectItem as the built view.
            segment
        } }
    }
}
