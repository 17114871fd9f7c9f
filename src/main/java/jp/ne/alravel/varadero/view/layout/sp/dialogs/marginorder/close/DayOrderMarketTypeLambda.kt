/*
 * Fills the day-trade market type row: it lays out a segment area bound to the view model's
 * orderMarketType, drawing the control with DayOrderMarketTypeSegmentLambda.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import simplex.laguna.ui.containers.YogaLayout

internal class DayOrderMarketTypeLambda(val fragment: DayMarginOrderCloseEntryFragment) : Function1<YogaLayout, Unit> {

    override fun invoke(manager: YogaLayout) {
        fragment.layoutSegmentArea(
            manager,
            fragment.vm.orderMarketType,
            DayOrderMarketTypeSegmentLambda(this)
        )
    }
}
