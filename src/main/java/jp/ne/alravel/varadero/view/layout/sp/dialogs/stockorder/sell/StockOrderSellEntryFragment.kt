/*
 * Builds the sell-order entry screen on top of the shared stock order entry fragment. It creates
 * its view model and seeds the trading power and stock balance streams from the passed order
 * parameters. It lays out a normal form and a cross-order form, and view-model streams drive which
 * one shows. Before moving on, it checks whether the order is allowed, and in simple mode also
 * checks credentials and duplicate orders. It then routes to a completion or confirm screen, and
 * non-simple cross-condition orders run their sequence inside a supervisor scope.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell

import android.os.Bundle
import android.view.ViewManager
import android.widget.Button
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryFragment
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder

/**
 *  [StockOrderSellEntryFragment] 売り注文入力
 */
class StockOrderSellEntryFragment : StockOrderEntryFragment<StockOrderSellEntryViewModel>() {

    override fun createVm(kodein: Kodein) = StockOrderSellEntryViewModel(requireContext(), kodein)

    override fun ViewManager.layoutAccountInfo() {
        layoutStockOrderSellAccountOtherInfo(vm.accountSubject, vm.tradingPowerSubject, vm.simpleOrderEnabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初期値として渡された余力情報・残高情報は、未設定の場合のみ設定する
        vm.orderViewParam.buyingTradingPower?.let { power ->
            vm.tradingPowerSubject.optionalValue ?: let { vm.tradingPowerSubject.onNextOptional(power) }
        }

        vm.orderViewParam.stockBalanceInfo?.let { stockInventory ->
            vm.stockBalanceSubject.optionalValue ?: let { vm.stockBalanceSubject.onNextOptional(stockInventory) }
        }
    }

    override fun ViewManager.layoutHeaderAccountInfoArea() {
        layoutStockOrderSellAccountInfo(vm.specificDepositAccType, vm.stockBalanceSubject)
    }

    override fun ViewManager.layoutForm() {
        layoutOrderTypeArea()
        // 通常取引
        val normalForm = YogaLayout(ViewBuilder.getContext(this))
        normalForm.getYogaNode().flattenAllowed = true
        normalForm.mergeStyle(null)
        // The normal form binds to the negated crossOrderVisible stream and the cross form binds
        // to the same stream directly, so the two forms follow opposite values; every subscription
        // is disposed with the view.
        vm.crossOrderVisible.not().subscribe(normalForm.yogaVisibility()).addTo(destroyViewDisposables)
        normalForm.layoutAccountType()
        normalForm.layoutOrderMarketType()
        normalForm.layoutOrderAmount(getString(R.string.stock_order_sell_quantity))
        normalForm.layoutOrderPriceForm(getString(R.string.order_price))
        normalForm.layoutTriggerPriceForm()
        normalForm.layoutCorrectReservePrice()
        normalForm.layoutExecConditionType()
        normalForm.layoutExpirationType()
        ViewBuilder.addView(this, normalForm)

        val crossForm = YogaLayout(ViewBuilder.getContext(this))
        crossForm.getYogaNode().flattenAllowed = true
        crossForm.mergeStyle(null)
        vm.crossOrderVisible.subscribe(crossForm.yogaVisibility()).addTo(destroyViewDisposables)
        // 出会い
        val crossAvailableForm = YogaLayout(ViewBuilder.getContext(crossForm))
        crossAvailableForm.getYogaNode().flattenAllowed = true
        crossAvailableForm.mergeStyle(null)
        crossAvailableForm.layoutOptionRow()
        crossAvailableForm.layoutOptionalRow()

        // Inside the cross form, the available and unavailable sub-forms are likewise bound to
        // opposite values of isCrossOrderAvailable.
        vm.isCrossOrderAvailable.subscribe(crossAvailableForm.yogaVisibility()).addTo(destroyViewDisposables)
        ViewBuilder.addView(crossForm, crossAvailableForm)
        // 出会い不可
        val crossUnavailableForm = YogaLayout(ViewBuilder.getContext(crossForm))
        crossUnavailableForm.getYogaNode().flattenAllowed = true
        crossUnavailableForm.mergeStyle(null)
        crossUnavailableForm.layoutCrossOrderUnavailable()
        vm.isCrossOrderAvailable.not().subscribe(crossUnavailableForm.yogaVisibility()).addTo(destroyViewDisposables)
        ViewBuilder.addView(crossForm, crossUnavailableForm)
        ViewBuilder.addView(this, crossForm)
    }

    override fun ViewManager.layoutFormForSimple() {
        // Simple mode lays out only quantity, price and condition, separated by spacers, instead
        // of the full form above.
        layoutSpacer()
        layoutOrderAmountForSimple(getString(R.string.stock_order_sell_quantity))
        layoutSpacer()
        layoutOrderPriceFormForSimple(getString(R.string.order_price))
        layoutSpacer()
        layoutConditionAreaForSimple()
    }

    override fun bindConfirmButtonOnViewCreated(confirmButton: Button) {
        // Enabled state follows the view model stream for as long as the view exists, because the
        // subscription is disposed with the view.
        vm.isEnabledConfirmButton.subscribe(confirmButton::setEnabled).addTo(destroyViewDisposables)
    }

    override fun onPreExecute() {
        // Each failed check returns early, so no next fragment is shown and the user stays on this
        // screen.
        if (!isOrderAllowed()) return

        // 簡易注文の場合は認証情報を確認
        val isSimpleOrder = vm.isSimpleOrderMode.evaluateValue()
        if (isSimpleOrder && !checkCredentialValid()) return

        // 重複注文箇所の確認
        if (isSimpleOrder && !checkNoDuplicatedOrder()) return

        // 前項目チェックに該当しない場合は次の画面へそのまま遷移
        val nextKey = when (isSimpleOrder) {
            true -> "modal/stock_order_complete"
            false -> "modal/stock_order_sell/confirm"
        }
        withPostAndNextFragment(nextKey)
    }

    override suspend fun execOrderSequence() {
        // Only a non-simple order whose condition value is CROSS runs the logic in a
        // supervisorScope, where a failing child coroutine does not cancel its siblings; every
        // other case uses the base sequence.
        if (!vm.isSimpleOrderMode.evaluateValue() && vm.conditionOptional.evaluateValue().value == OrderConditionType.CROSS) supervisorScope { execOrderSequenceLogic() }
        else super.execOrderSequence()
    }
}
