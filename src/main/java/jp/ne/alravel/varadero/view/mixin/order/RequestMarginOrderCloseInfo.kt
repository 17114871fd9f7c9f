/*
 * Loads what a margin close order screen needs into the shared order context. The deposit account
 * type must already be set. The balance summary and sort rules are fetched only when isSummary is
 * true, and the stock holding only for buy-side closes. Buying power and tradable stock info are
 * always fetched.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.extensions.toCloseOrderBuySellType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower
import kotlinx.coroutines.CoroutineScope

internal class RequestMarginOrderCloseInfo: RequestItem() {

    override suspend fun doRequest(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {
        val lgStock = context.requireStock()
        // If this AssertionError is thrown, it propagates out of run after RequestItem's finally
        // has released the screen block.
        val depositAccType = context.depositAccType ?: throw AssertionError("deposit acc type is not set")
        val type = context.requireOrderViewType()
        val screenId = type.resolveScreenId(ApplicationProperty.isInitialLaunch)

        // dayMarginCloseTrade の場合は 1dayデータを取得するようにする
        val searchMarginType = if (type.isDayMarginCloseTrade()) {
            SearchMarginType.ONE_DAY
        } else {
            SearchMarginType.GENERAL_SPECIFIC_SHORT
        }

        // ここで isSummary がtrueの場合は取得する
        if (context.isSummary == true) {
            context.marginBalanceSummary = MarginBalance.findSummary(screenId, lgStock, null, null, context.depositAccType, searchMarginType)
            // ソートルール取得
            context.marginBalanceRules = MarginBalance.findSortRule(screenId)
        }

        // 買い返済の場合は保有数を取得する
        val buySellType = context.refundDisplayType?.toCloseOrderBuySellType
        if (buySellType == BuySellType.BUY) {
            context.stockBalanceInfo = StockBalance.findByStock(screenId, lgStock, depositAccType = depositAccType)
        }

        context.buyingTradingPower = TradingPower.findBuyingPower(screenId)
        context.tradeStock = TradeStock.findForMarginOrder(screenId, lgStock, type)
    }
}
