/*
 * Entry view model for a stock buy order. It adds two optional subjects for the buying power and
 * the holdings of the chosen stock. fetch loads the trade stocks for the brand in stockSubject.
 * fetchPowerInfo always loads buying power, and it loads the holdings only when a stock is set.
 * Both fetch methods return without loading anything if no stock has been chosen yet, so
 * stockSubject must be filled first. confirmOrExecOrder either reuses the given input or builds a
 * new one.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.buy

import android.content.Context
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderEntryViewModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.onNextOptional

class StockOrderBuyEntryViewModel(context: Context, kodein: Kodein) :
    StockOrderEntryViewModel(context, kodein) {

    @RxField
    val tradingPowerSubject = optionalSubject<IQH64Response>(null)

    @RxField
    val stockBalanceSubject = optionalSubject<IQH02Response>(null)

    override val orderViewType get() = OrderViewType.STOCK_BUY

    /** The buying power and the holdings shown above the form. */
    fun buyingTradingPowerSubject() = tradingPowerSubject
    fun stockBalanceInfoSubject() = stockBalanceSubject

    /**
     * Returns the input either way. fetchOrderResult is called on it only when
     * applicationPropertySubject currently holds true.
     */
    override suspend fun confirmOrExecOrder(input: OrderInput?) = (input ?: buildStockOrderInput()).also {
        if (applicationPropertySubject.someValue()) {
            it.fetchOrderResult(screenId)
        }
    }

    override suspend fun fetch() {
        // With no stock chosen, tradeStockSubject is left as it was.
        val brandCode = stockSubject.optionalValue() ?: return
        val tradeStocks = TradeStock.findForStockOrder(screenId, brandCode, orderViewType)
        tradeStockSubject.onNextOptional(tradeStocks)
    }

    override suspend fun fetchPowerInfo() {
        // Both lookups run inside the block passed to execIfNeed, so whether they run depends on
        // that call.
        localCacheViewModel.execIfNeed(false) {
            // Buying power is published before the stock check, so it is fetched even when no
            // stock is chosen.
            tradingPowerSubject.onNextOptional(TradingPower.findBuyingPower(screenId))
            val stock = stockSubject.optionalValue()
            if (stock != null) {
                StockBalanceListSearchCondition().apply {
                    this.stock = stock
                    from = 0
                    to = 0
                }.let { condition ->
                    val stockBalances =
                        StockBalance.find(
                            screenId,
                            condition
                        )
                    // Holdings are published only when a stock is set; otherwise
                    // stockBalanceSubject keeps its earlier value.
                    stockBalanceSubject.onNextOptional(stockBalances)
                }
            }
        }
    }
}
