/*
 * Opens the stock order correction entry screen. createVm builds its view model from the router
 * options, and the header shows buy or sell account info depending on the order type.
 */
package jp.ne.alravel.varadero.stockorder.correct

import android.view.ViewManager
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderRouteOptions
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.BaseOrderCorrectEntryFragment
import org.kodein.di.Kodein

class StockOrderCorrectEntryFragment :
    BaseOrderCorrectEntryFragment<StockOrderCorrectEntryViewModel>() {

    /**
     * Set only in createVm, so reading it earlier throws.
     */
    override lateinit var nextNavigationPath: String

    override fun createVm(kodein: Kodein): StockOrderCorrectEntryViewModel {
        // Routerより引継いだパラメータからVM初期化
        val options = arguments?.getSerializable("lgRouterOptions") as? OrderRouteOptions
        // Missing arguments, arguments that are not OrderRouteOptions, a null order type, or an
        // order type that is not a stock trade all end in an Error.
        if (options?.orderViewType == null || !options.orderViewType.isStockTrade()) {
            throw Error("StockOrderCorrectEntryFragment.initializeViewModel No Response Error.")
        }
        this.nextNavigationPath = options.nextPath
        return StockOrderCorrectEntryViewModel(
            requireContext(), kodein, options.orderViewType
        )
    }

    override fun ViewManager.layoutHeaderAccountInfoArea() {
        // Only STOCK_BUY shows trading power; every other type shows stock balance.
        if (vm.orderViewType == OrderViewType.STOCK_BUY) {
            // 買い
            layoutStockOrderBuyAccountInfo(vm.depositAccType, vm.tradingPowerResult)
        } else {
            // 買い以外
            layoutStockOrderSellAccountInfo(vm.depositAccType, vm.stockBalanceResult)
        }
    }
}
