/*
 * Builds the margin order correction entry screen on the shared correction fragment. createVm
 * reads the route options from the arguments, rejects stock trades and keeps the next navigation
 * path. The header shows account info chosen by order view type.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.correct

import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.layoutMarginOrderAccountInfo
import jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.layoutMarginOrderCloseAccountInfo
import android.view.ViewManager
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderRouteOptions
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common.BaseOrderCorrectEntryFragment
import org.kodein.di.Kodein

/**
 * 信用注文訂正入力画面Fragment
 */
class MarginOrderCorrectEntryFragment
    : BaseOrderCorrectEntryFragment<MarginOrderCorrectEntryViewModel>() {

    // Assigned only in createVm, so reading it before createVm runs throws
    // UninitializedPropertyAccessException.
    override lateinit var nextNavigationPath: String

    override fun ViewManager.layoutHeaderAccountInfoArea() {
        when {
            // New and day new trades show trading power. Close and day close trades show
            // valuation, order amount and unrealized P/L. Any other type draws no header info.
            vm.orderViewType.run { isMarginNewTrade() || isDayMarginNewTrade() } -> {
                layoutMarginOrderAccountInfo(
                    viewManager = this,
                    tradingPowerResult = vm.tradingPowerResult
                )
            }

            vm.orderViewType.run { isMarginCloseTrade() || isDayMarginCloseTrade() } -> {
                layoutMarginOrderCloseAccountInfo(
                    this,
                    vm.qotNominal,
                    vm.orderNominal,
                    vm.unrealizedPL
                )
            }
        }
    }

    override fun createVm(kodein: Kodein): MarginOrderCorrectEntryViewModel {
        val routerOptions = (this.arguments?.getSerializable("lgRouterOptions") as? OrderRouteOptions)

        // Missing options, a missing view type or a stock trade type stop the screen with an Error
        // instead of building a view model.
        if (routerOptions?.orderViewType == null || routerOptions.orderViewType.isStockTrade()) {
            throw Error("MarginOrderCorrectEntryFragment.initializeViewModel No Response Error.")
        }
        nextNavigationPath = routerOptions.nextPath
        return MarginOrderCorrectEntryViewModel(
            context = requireContext(),
            kodein = kodein,
            orderViewType = routerOptions.orderViewType
        )
    }
}
