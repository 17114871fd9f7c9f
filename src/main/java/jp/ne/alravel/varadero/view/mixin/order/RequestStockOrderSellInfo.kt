/*
 * Loads what a stock sell order needs into the shared context: the trade info, the buying power
 * and the stock balance held in the account type being sold from. One screen id, resolved from the
 * view type and the initial-launch flag, is used for every lookup.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment

import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower

import kotlinx.coroutines.CoroutineScope

internal class RequestStockOrderSellInfo : RequestItem() {
    override suspend fun doRequest(
        scope: CoroutineScope,
        fragment: Fragment,
        context: OrderInterceptionLogicContext,
    ) {
        val stock = context.requireStock()
        // When the deposit account type is missing, an AssertionError is thrown before any lookup
        // runs.
        val sellAccountType = context.depositAccType ?: throw AssertionError("deposit acc type is not set")
        val screenId = context.requireOrderViewType().resolveScreenId(ApplicationProperty.isInitialLaunch)
        context.tradeStock = TradeStock.findForStockOrder(screenId, stock, context.requireOrderViewType())
        context.buyingTradingPower = TradingPower.findBuyingPower(screenId)
        // Unlike the buy flow, the balance is found by stock and account type rather than by a
        // search condition.
        context.stockBalanceInfo = StockBalance.findByStock(screenId, stock, sellAccountType)
    }
}
