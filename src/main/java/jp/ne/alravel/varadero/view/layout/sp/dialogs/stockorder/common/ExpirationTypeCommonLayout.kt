/*
 * Builds the expiration-period row inside a given YogaLayout. Within the fragment's scope it adds
 * a single-select item bound to selectVm, and that item's content is a segmented control built
 * from the same view model.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.views.select.SegmentPresenter

/**
 * 有効期間のレイアウト
 */
internal class ExpirationTypeCommonLayout(
        private val fragment: StockOrderEntryFragment<*>,
        private val selectVm: EnumSelectViewModel<*>
) : (YogaLayout) -> Unit {
    /**
     * The fragment is the receiver for the whole body, so layoutWithSingleSelectItem runs in its
     * scope.
     */
    override fun invoke(it: YogaLayout): Unit = with(fragment) {
        it.layoutWithSingleSelectItem(selectVm) {
            // Build the segment view by hand and attach it to the receiving ViewManager
            val context = ViewBuilder.getContext(this)
            val segmentView = SegmentPresenter(context, SegmentUI(selectVm))
            // The node is marked before styling and attaching, so the setting is already in place
            // when the view joins the layout.
            getYogaNode(segmentView).flattenAllowed = true
            applyStyle(segmentView, null)
            ViewBuilder.addView(this, segmentView)
            // The created view is the lambda's result, handed back after it has been added.
            segmentView
        }
    }
}
