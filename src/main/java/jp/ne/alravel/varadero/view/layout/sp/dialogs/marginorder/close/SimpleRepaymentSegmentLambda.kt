/*
 * Builds the segment presenter for the repayment method, bound to repaymentMethodType on the view
 * model of the fragment held by the enclosing area lambda, and adds it to the given manager before
 * returning it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.view.View
import android.view.ViewManager
import simplex.laguna.ui.util.ViewBuilder as LagunaInternals
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.containers.yogaNode

internal class SimpleRepaymentSegmentLambda(val outer: SimpleRepaymentAreaLambda) : Function1<ViewManager, View> {

    override fun invoke(manager: ViewManager): View {
        return SegmentPresenter(
            LagunaInternals.getContext(manager),
            SegmentUI(outer.fragment.vm.repaymentMethodType)
        ).also {
            it.yogaNode.flattenAllowed = true
            it.mergeStyle(null)
        }.also {
            LagunaInternals.addView(manager, it)
        }
    }
}
