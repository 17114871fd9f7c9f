/*
 * Builder that adds one text view, labelled with the cross-order execution-condition string
 * resource, to the given YogaLayout.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.co.matsui.stockapp.R
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.views.textViewWithSharedVm

object CrossOrder2InputExecLabel : Function1<YogaLayout, Unit> {
    override fun invoke(parent: YogaLayout) {
        // parent.run makes parent the receiver, so textViewWithSharedVm adds the label to that
        // layout.
        parent.run {
            textViewWithSharedVm(
                R.string.stock_order_label_cross_order_exec_condition
            )
        }
    }

}
