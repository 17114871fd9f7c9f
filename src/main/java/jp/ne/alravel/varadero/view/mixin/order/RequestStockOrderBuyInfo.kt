/*
 * Loads what a stock buy order needs into the shared context: the trade info, the buying power and
 * the stock balance for the chosen stock. All three lookups share one screen id, which the order
 * view type resolves from the initial-launch flag.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment

import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower

import kotlinx.coroutines.CoroutineScope

internal class RequestStockOrderBuyInfo : RequestItem() {
    override suspend fun doRequest(
        scope: CoroutineScope,
        fragment: Fragment,
        context: OrderInterceptionLogicContext,
    ) {
        val stock = context.requireStock()

        // The view type is read again on the next line, so it must stay set in the context for the
        // whole request.
        val screenId = context.requireOrderViewType().resolveScreenId(ApplicationProperty.isInitialLaunch)
        context.tradeStock = TradeStock.findForStockOrder(screenId, stock, context.requireOrderViewType())
        context.buyingTradingPower = TradingPower.findBuyingPower(screenId)
        // The balance is searched with a condition object that holds the selected stock and a
        // from/to range of 0 to 0.
        context.stockBalanceInfo = StockBalance.find(
            screenId,
            StockBalanceListSearchCondition().apply {
                this.stock = stock
                this.from = 0
                this.to = 0
            }
        )
    }
}
