/*
 * Day-trade margin close entry screen: it swaps in a day-trade market selector row and builds its
 * view model from the route parameter and options in the fragment arguments, picking the view type
 * from the buy/sell side.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.view.ViewManager
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderRouteOptions
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import org.kodein.di.Kodein

class DayMarginOrderCloseEntryFragment : AbstractMarginOrderCloseEntryFragment<DayMarginOrderCloseEntryViewModel>() {

    /**
     * Draws the market type as a titled form row whose content DayOrderMarketTypeLambda fills.
     */
    override fun layoutMarketTypeRow(manager: ViewManager): Unit {
        layoutFormRow(
            manager, getString(R.string.stock_order_label_order_market_type),
            styleStrategy = OrderViewStyle.titleContainerStyle,
            rowItem = DayOrderMarketTypeLambda(this)
        )
    }

    override fun createVm(kodein: Kodein): DayMarginOrderCloseEntryViewModel {
        val params = this.arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        val options = this.arguments?.getSerializable("lgRouterOptions") as? OrderRouteOptions

        // Either argument missing or wrongly typed throws an Error.
        if (params == null || options == null) {
            throw Error("MarginOrderCloseEntryFragment.initializeViewModel No Response Error.")
        }
        this.nextNavigationPath = options.nextPath
        // Any side other than BUY, null included, selects DAY_MARGIN_CLOSE_SELL.
        val viewType = if (params.buySellType == BuySellType.BUY) {
            OrderViewType.DAY_MARGIN_CLOSE_BUY
        } else {
            OrderViewType.DAY_MARGIN_CLOSE_SELL
        }
        return DayMarginOrderCloseEntryViewModel(this.requireContext(), kodein, viewType)
    }
}
