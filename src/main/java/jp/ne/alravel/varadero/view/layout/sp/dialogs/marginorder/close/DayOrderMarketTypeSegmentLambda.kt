/*
 * Builds the segment presenter for the day-trade market type, bound to orderMarketType on the
 * fragment's view model reached through the enclosing row lambda, and adds it to the given manager
 * before returning it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.view.View
import android.view.ViewManager
import simplex.laguna.ui.util.ViewBuilder as LagunaInternals
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.select.SegmentPresenter
import simplex.laguna.ui.views.select.SegmentUI
import simplex.laguna.ui.containers.yogaNode

internal class DayOrderMarketTypeSegmentLambda(val outer: DayOrderMarketTypeLambda) : Function1<ViewManager, View> {

    override fun invoke(manager: ViewManager): View {
        return SegmentPresenter(
            LagunaInternals.getContext(manager),
            SegmentUI(outer.fragment.vm.orderMarketType)
        ).also {
            it.yogaNode.flattenAllowed = true
            it.mergeStyle(null)
        }.also {
            // Node and style setup happen before the view is added to the manager.
            LagunaInternals.addView(manager, it)
        }
    }
}
