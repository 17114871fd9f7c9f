/*
 * Confirmation fragment for a stock buy order. layoutFormBody builds a Yoga container, fills it
 * with the order rows in a fixed order between two separators, and then adds it to the parent.
 * createVm pairs the fragment with StockOrderBuyConfirmViewModel.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy

import android.view.ViewManager
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderConfirmFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.addSeparator
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode

class StockOrderBuyFragment : StockOrderConfirmFragment<StockOrderBuyConfirmViewModel>() {

    override fun ViewManager.layoutFormBody() {
        // The rows are added to this container and not directly to the receiver, so the whole form
        // is attached to the parent as a single view.
        val yogaLayout = YogaLayout(ViewBuilder.getContext(this))
        yogaLayout.getYogaNode().flattenAllowed = true
        yogaLayout.mergeStyle(null)
        with(yogaLayout) {
            // The calls below add rows in screen order, so moving a call moves its row on the
            // form.
            addSeparator(style = OrderViewStyle.separatorStyle)
            layoutOrderConditionType()
            layoutOrderMarketType()
            layoutTradeType()
            layoutAmount()
            layoutPrice()
            layoutTriggerPrice()
            layoutReservePrice()
            layoutQuantity()
            layoutCash()
            layoutExpired(false)
            layoutNote()
            addSeparator(style = OrderViewStyle.separatorStyle)
            layoutSkipConfirmation()
            layoutDisclaimer()
        }
        // The container is attached to the parent only after all its rows have been added.
        ViewBuilder.addView(this, yogaLayout)
    }

    override fun createVm(kodein: Kodein) =
        StockOrderBuyConfirmViewModel(requireContext(), kodein)
}
