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
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import java.util.Date
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.containers.YogaLayout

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

    /** A label and value row; the value view is set up by [init]. */
    fun ViewManager.layoutLabelRow(title: String, init: TextView.() -> Unit): YogaLayout =
        layoutRow(title, contentInitializer = init)

    /** Settlement reservation of a buy order; shown only while a reservation is set. */
    fun ViewManager.layoutQuantity() = layoutPaymentReserveArea()

    /** The deposit account the order is settled in. */
    fun ViewManager.layoutCash() = layoutAccountType()

    /** How the order is executed (execution condition). */
    fun ViewManager.layoutNote() = layoutExecCondType()

    /** Order pattern: the execution condition of the order. */
    fun ViewManager.layoutInputSummary() = layoutExecCondType()

    /** The deposit account of the order. */
    fun ViewManager.layoutAccountInfo() = layoutAccountType()

    /** Order method of a cross order: market, quantity, price, condition and expiry. */
    fun ViewManager.layoutOrderMethod() = layoutCrossOrderCommonArea()

    /** One leg of a cross order; the first leg (showBottomBorder) carries the first-order label. */
    fun ViewManager.layoutDataRow(tradeType: Observable<String>, depositAccType: Observable<String>,
                                  estGrossAmt: Observable<String>, showBottomBorder: Boolean = true) =
        layoutCrossOrderOperation(tradeType, depositAccType, estGrossAmt, firstOrder = showBottomBorder)

    /** Order date: the time the order check was accepted, or now before that. */
    fun ViewManager.layoutOrderDate(): YogaLayout =
        layoutLabelRow(getString(R.string.stock_order_label_order_date)) {
            vm.orderInput.mapOptional { it?.applyTM ?: Date() }
                .dateFormat(DateFormatType.YYYYMMDDEHHMM, context)
                .subscribe(text())
                .addTo(destroyViewDisposables)
        }
}
