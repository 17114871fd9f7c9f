package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.os.Bundle
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.service.TradeInfoCacheHolder
import jp.ne.alravel.varadero.service.TradePowerInfoCacheHolder
import jp.ne.alravel.varadero.utils.TrackingUtil
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.common.Dismissible
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.style.StyleRule

abstract class StockOrderConfirmFragment<VM: StockOrderConfirmViewModel>
    : StockOrderDataOutFragment<VM>(),
    Dismissible,
    ToolbarHost {
    private val trackingUtil: TrackingUtil by instance()
    private val cacheHolder: TradeInfoCacheHolder by instance()
    private val cacheTradingPowerHolder: TradePowerInfoCacheHolder by instance()

    override fun isCancelable(): Boolean {
        return Dismissible.Defaults.isCancelable(this)
    }

    override fun isNetworkErrorHandled(): Boolean {
        return true
    }

    /**
     * Stops at the first failed check. The trade-info cache is cleared only after all checks pass,
     * just before posting and moving to the completion screen.
     */
    override fun onPreExecute() {
        if (!isOrderAllowed()) {
            return
        }
        if (!checkCredentialValid()) {
            return
        }
        if (!checkNoDuplicatedOrder()) {
            return
        }
        cacheHolder.clear()
        // A margin family names its own complete step in the route options.
        val options = arguments?.getSerializable("lgRouterOptions") as? OrderRouteOptions
        withPostAndNextFragment(options?.nextPath?.takeIf { it.isNotEmpty() } ?: "modal/stock_order_complete")
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        if (toolbar is DefaultNavigationToolbar) {
            setupOrderToolbar(toolbar, vm.orderViewType)
            // The title is set only once order input is available.
            vm.orderInputSubject.optionalValue()?.also {
                toolbar.setTitle(
                    vm.orderViewType.orderConfirmNavigationTitle(requireContext(), it))
            }
        }
    }

    /**
     * Ignores title and rule, and always shows the confirm label with the confirm footer style.
     */
    override fun ViewManager.layoutFooter(title: String,
                                          rule: StyleRule?)
    {
        layoutFooterView(
        getString(
        R.string.stock_order_confirm_button_confirm),
            OrderViewStyle.confirmFooterButtonStyle)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        vm.orderInputSubject.onNextOptional(vm.orderViewParam.orderInput)
    }

    override fun onResume() {
        super.onResume()
        // Resets the flag, so the trading-power cache is cleared once per reload request.
        if (vm.loadingSubject.someValue()) {
            cacheTradingPowerHolder.clear()
            vm.loadingSubject.onNext(false)
            fragmentManager?.popBackStack()
        }
        // Logs a screen view on every call while order input is present.
        vm.orderInputSubject.optionalValue()?.apply {
            trackingUtil.logScreenView(
                vm.orderViewType.orderConfirmTrackingTitle(requireContext(), this),
                this@StockOrderConfirmFragment.javaClass.simpleName
            )
        }
    }
}
