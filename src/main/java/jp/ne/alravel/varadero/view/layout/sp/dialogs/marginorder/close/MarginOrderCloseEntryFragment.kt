/*
 * Builds the standard margin close entry view model from the route parameter and route options in
 * the fragment arguments, keeping the options' next path on the fragment and choosing the view
 * type from the buy/sell side.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderRouteOptions
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam
import org.kodein.di.Kodein

/**
 * 信用返済注文画面
 */
class MarginOrderCloseEntryFragment : AbstractMarginOrderCloseEntryFragment<MarginOrderCloseEntryViewModel>() {

    override fun createVm(kodein: Kodein): MarginOrderCloseEntryViewModel {
        val params = this.arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        val options = this.arguments?.getSerializable("lgRouterOptions") as? OrderRouteOptions

        // Either argument missing or wrongly typed throws an Error.
        if (params == null || options == null) {
            throw Error("MarginOrderCloseEntryFragment.initializeViewModel No Response Error.")
        }
        this.nextNavigationPath = options.nextPath

        // Identity check on the enum; any side other than BUY, null included, gives
        // MARGIN_CLOSE_SELL.
        val viewType = if (params.buySellType === BuySellType.BUY) {
            OrderViewType.MARGIN_CLOSE_BUY
        } else {
            OrderViewType.MARGIN_CLOSE_SELL
        }
        return MarginOrderCloseEntryViewModel(this.requireContext(), kodein, viewType)
    }
}
