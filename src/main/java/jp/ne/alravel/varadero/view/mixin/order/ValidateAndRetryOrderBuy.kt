/*
 * Makes sure a stock buy order targets a market that appears in the trade stock's market list.
 * Keyword orders are only checked and cancel with M6209. Other orders cancel with M6208 when the
 * list is empty, and otherwise switch the context to another listed market.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.TradeStock
import kotlinx.coroutines.CoroutineScope

class ValidateAndRetryOrderBuy : ValidationItem() {
    override suspend fun run(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {
        val tradeStock = context.requireTradeStock()
        if (context.isFromKeyword) {
            // A missing market type skips the check rather than cancelling.
            val marketType = tradeStock.marketType ?: return
            if (marketType !in tradeStock.marketList) {
                cancelWithErrorIfNeed(fragment, R.string.M6209)
            }
            return
        }
        if (tradeStock.marketList.isEmpty()) {
            cancelWithErrorIfNeed(fragment, R.string.M6208)
            return
        }
        val marketType = tradeStock.marketType ?: return
        if (marketType in tradeStock.marketList) {
            return
        }
        // Switch to the first other market on which the stock is traded
        val marketTypeItems = listOf(TradeMarketType.TSE, TradeMarketType.NSE, TradeMarketType.FSE, TradeMarketType.SSE, TradeMarketType.JNX)
            .minus(listOf(marketType))
        // The first of TSE, NSE, FSE, SSE and JNX, minus the current market, that is in the list
        // wins. For example, a current market of TSE with the list [FSE, JNX] picks FSE, and the
        // new stock and trade stock then replace those in the context.
        val newMarketType = marketTypeItems.first { it in tradeStock.marketList }
        val orderCode = context.requireStock().code
        val listScreenId = context.requireOrderViewType().resolveScreenId(ApplicationProperty.isInitialLaunch)
        val newStock = Stock.findByTradeMarket(orderCode, newMarketType)
        val newTradeStock = TradeStock.findForStockOrder(
            listScreenId,
            newStock,
            context.requireOrderViewType()
        )
        context.tradeStock = newTradeStock
        context.stock = newStock
    }
}
