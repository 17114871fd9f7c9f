/*
 * Builds the buy-side stock order entry screen on top of StockOrderEntryFragment by filling in its
 * layout hooks and its pre-submit step. On creation, values passed in orderViewParam are copied
 * into the view model's buying-power and balance subjects. The header and account areas then
 * render from those subjects. When the user submits, onPreExecute runs its checks in order and, if
 * all pass, posts and moves to either the confirm or the complete modal.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy

import android.os.Bundle
import android.view.ViewManager

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryFragment

import org.kodein.di.Kodein

import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.views.separator

internal class StockOrderBuyEntryFragment : StockOrderEntryFragment<StockOrderBuyEntryViewModel>() {
    /**
     * Builds the view model with the attached context as receiver; requireContext throws if the
     * fragment has no context yet.
     */
    override fun createVm(kodein: Kodein) = with(requireContext()) { StockOrderBuyEntryViewModel(this, kodein) }

    override fun ViewManager.layoutAccountInfo() {
        layoutStockOrderBuyAccountOtherInfo(vm.accountInfo(), vm.stockBalanceInfoSubject(), vm.simpleOrderEnabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each subject is seeded only when it has no value, so a value already emitted is not
        // overwritten by the one passed in orderViewParam.
        vm.orderViewParam.buyingTradingPower?.let {
            if (vm.buyingTradingPowerSubject().optionalValue == null) {
                vm.buyingTradingPowerSubject().onNextOptional(it)
            }
        }
        vm.orderViewParam.stockBalanceInfo?.let {
            if (vm.stockBalanceInfoSubject().optionalValue == null) {
                vm.stockBalanceInfoSubject().onNextOptional(it)
            }
        }
    }

    override fun ViewManager.layoutHeaderAccountInfoArea() {
        layoutStockOrderBuyAccountInfo(vm.accountInfo(), vm.buyingTradingPowerSubject())
    }

    override fun ViewManager.layoutForm() {
        // Call order sets the top-to-bottom order of the fields, with the separator placing the
        // payment reserve area last.
        layoutAccountType()
        layoutOrderMarketType()
        layoutOrderTypeArea()
        layoutOrderAmount(getString(R.string.stock_order_buy_quantity))
        layoutOrderPriceForm(getString(R.string.order_price))
        layoutTriggerPriceForm()
        layoutCorrectReservePrice()
        layoutExecConditionType()
        layoutExpirationType()
        separator(style = OrderViewStyle.separatorStyle)
        layoutPaymentReserveInputArea()
    }

    override fun ViewManager.layoutFormForSimple() {
        // The simple form shows only quantity, price and conditions, each preceded by a spacer.
        space()
        layoutOrderAmountForSimple(getString(R.string.stock_order_buy_quantity))
        space()
        layoutOrderPriceFormForSimple(getString(R.string.order_price))
        space()
        layoutConditionAreaForSimple()
    }

    @Suppress("NestedBlockDepth")
    override fun onPreExecute() {
        // Each failed check returns early, so nothing is posted and no navigation happens.
        if (!isOrderAllowed()) {
            return
        }

        // When this flag is true, the credential check and the duplicate-order check also run, in
        // that order; otherwise both are skipped.
        val isSimpleOrder = vm.applicationPropertySubject.someValue
        if (isSimpleOrder && !checkCredentialValid()) {
            return
        }

        if (isSimpleOrder && !checkNoDuplicatedOrder()) {
            return
        }

        // Simple orders go straight to the completion screen without confirmation
        val moveToCompleteWithoutConfirm = isSimpleOrder
        val destination = when {
            moveToCompleteWithoutConfirm -> "modal/stock_order_complete"
            else -> "modal/stock_order_buy/confirm"
        }

        // For example, a true flag posts and opens "modal/stock_order_complete"; false opens the
        // buy confirm modal.
        withPostAndNextFragment(destination)
    }
}
