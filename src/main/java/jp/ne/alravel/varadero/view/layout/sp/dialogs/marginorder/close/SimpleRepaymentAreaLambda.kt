/*
 * Fills the repayment method row with a select field bound to the view model's
 * repaymentMethodType, drawn by SimpleRepaymentSegmentLambda.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import simplex.laguna.ui.containers.YogaLayout

internal class SimpleRepaymentAreaLambda(val fragment: AbstractMarginOrderCloseEntryFragment<*>) : Function1<YogaLayout, Unit> {

    override fun invoke(manager: YogaLayout) {
        fragment.layoutSelectField(
            manager,
            fragment.vm.repaymentMethodType,
            SimpleRepaymentSegmentLambda(this)
        )
    }
}
