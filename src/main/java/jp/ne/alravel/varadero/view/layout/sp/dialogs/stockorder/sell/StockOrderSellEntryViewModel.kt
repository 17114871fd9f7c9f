/*
 * Drives the stock sell order entry dialog on top of the shared entry view model. onCreate takes
 * the deposit account type from the view parameters. The overrides then limit the account picker
 * to that type and, for NISA accounts, disable the trigger and trailing conditions. They also load
 * the tradable stock, the buying power and the holding balance into reactive subjects, and send
 * cross orders separately from other orders. Validation combines the entered quantity, the chosen
 * condition and the balance to reject selling more than the sellable quantity.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.sell

import android.content.Context

import io.reactivex.Observable
import io.reactivex.functions.Function4

import java.math.BigDecimal

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryViewModel

import org.kodein.di.Kodein

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.rules.addBoolRule

class StockOrderSellEntryViewModel(context : Context, kodein : Kodein) : StockOrderEntryViewModel(context, kodein) {
    override var orderViewType = OrderViewType.STOCK_SELL

    /**
     * Fixed account type for the whole dialog; it is lateinit, so reading it before onCreate
     * assigns it throws.
     */
    lateinit var specificDepositAccType: DepositAccType

    /**
     * Latest buying-power response; it stays empty until fetchPowerInfo runs.
     */
    @RxField
    val tradingPowerSubject = optionalSubject<IQH64Response>(value = null)

    /**
     * Latest holding balance; while it is empty the sellable-quantity check passes.
     */
    @RxField
    val stockBalanceSubject = optionalSubject<IQH02Response>(value = null)

    /**
     * The picker holds a single item, the account from the view parameters, which is also
     * selected.
     */
    override fun bindDepositAccType() {
        depositAccTypeSelect.updateItems(listOf(specificDepositAccType))
        depositAccTypeSelect.updateSelected(specificDepositAccType)
    }

    override fun onCreate() {
        // assign deposit acc
        specificDepositAccType = orderViewParam.depositAccType ?: throw IllegalArgumentException("deposit acc type not set")
        // The field is assigned before the base onCreate runs, and a missing type fails with
        // IllegalArgumentException.
        super.onCreate()
    }

    override fun updateOrderConditionTypes() {
        super.updateOrderConditionTypes()

        // The base list is set up first, and for NISA accounts TRIGGER and TRAILING are then
        // disabled.
        if (specificDepositAccType == DepositAccType.NISA_ACCOUNT) {
            orderConditionSelect.setEnabled(enabled = false, value = OrderConditionType.TRIGGER)
            orderConditionSelect.setEnabled(enabled = false, value = OrderConditionType.TRAILING)
        }
    }

    override suspend fun confirmOrExecOrder(inputOrNull : OrderInput?) : OrderInput {
        // A fresh input is built when none is passed, and the same input is returned either way.
        val input = inputOrNull ?: this.buildStockOrderInput()

        val dryRun = applicationPropertySubject.someValue()

        // A CROSS order always calls inputCrossOrder, passes the negated flag as isCheckOnly and
        // pushes the result to ith05ResponseSubject. Other conditions call fetchOrderResult only
        // when the flag is true.
        when (conditionOptional.evaluateValue().value) {
            OrderConditionType.CROSS -> {
                ith05ResponseSubject.onNextOptional(input.inputCrossOrder(this.screenId, isCheckOnly = !dryRun))
            }
            else -> {
                if (dryRun) input.fetchOrderResult(this.screenId)
            }
        }

        return input
    }

    override suspend fun fetch() {
        // With no selected stock nothing is fetched, and tradeStockSubject keeps its previous
        // value.
        val stock = stockSubject.optionalValue ?: return

        tradeStockSubject.onNextOptional(TradeStock.findForStockOrder(screenId, stock, orderViewType))
    }

    override fun setValidate() {
        super.setValidate()

        // combineLatest emits only after all four sources have emitted once, then re-evaluates on
        // each change.
        val combinedObservable = Observable.combineLatest(
                orderAmountPicker.decimalValue,
                crossOrder2AmountPicker.decimalValue,
                orderConditionSelect.selected,
                stockBalanceSubject,
                Function4<RxOptional<BigDecimal?>, RxOptional<BigDecimal?>, RxOptional<OrderConditionType?>, RxOptional<IQH02Response?>, Boolean> { orderAmount, crossAmount, orderCondition, rxBalance ->
                    val balance = rxBalance.value

                    // The cross picker's quantity counts for CROSS orders and the main picker's
                    // otherwise; a missing quantity counts as valid.
                    val amount = when (orderCondition.value) {
                        OrderConditionType.CROSS -> crossAmount.value
                        else -> orderAmount.value
                    } ?: return@Function4 true

                    // A missing balance, or no detail for this account, also passes. Example:
                    // sellable 100 and entered 150 gives false, so the M6032 rule fails; entered
                    // 100 gives true.
                    val sellableAmount = balance?.findDetail(specificDepositAccType)?.sellableQuantity ?: return@Function4 true

                    sellableAmount >= amount
                })

        validator.addObservableTarget(combinedObservable, "validSellableAmount")
                .addBoolRule(message = ResourceMessages.formatMessage(R.string.M6032), expected = true)
    }

    override suspend fun fetchPowerInfo() {
        localCacheViewModel.execIfNeed(false) {
            tradingPowerSubject.onNextOptional(TradingPower.findBuyingPower(screenId))

            val stock = stockSubject.optionalValue

            // The balance is refreshed only when a stock is selected; otherwise the previous value
            // stays.
            if (stock != null) {
                stockBalanceSubject.onNextOptional(StockBalance.findByStock(screenId, stock, specificDepositAccType))
            }

        }
    }
}
