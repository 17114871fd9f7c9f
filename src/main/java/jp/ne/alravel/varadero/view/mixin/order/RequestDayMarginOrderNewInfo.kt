/*
 * Loads what a one-day margin new order screen needs into the shared order context. It fetches
 * buying power first, then a one-day margin balance summary across all deposit account types, then
 * tradable stock info. The calls run one after another under RequestItem's screen block, so the
 * screen stays blocked until all three finish or one throws.
 */
package jp.ne.alravel.varadero.view.mixin.order

import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.TradingPower
import kotlinx.coroutines.CoroutineScope

internal class RequestDayMarginOrderNewInfo: RequestItem() {

    override suspend fun doRequest(scope: CoroutineScope, fragment: Fragment, context: OrderInterceptionLogicContext) {
        val lgStock = context.requireStock()
        val type = context.requireOrderViewType()

        val screenId = type.resolveScreenId(ApplicationProperty.isInitialLaunch)
        context.buyingTradingPower = TradingPower.findBuyingPower(screenId)
        context.marginBalanceSummary = MarginBalance.findSummary(
            screenId, lgStock, "1", "1", DepositAccType.ALL, SearchMarginType.ONE_DAY)
        // The order view type is read from the context a second time here; it is the same value as
        // type.
        context.tradeStock = TradeStock.findForMarginOrder(screenId, lgStock, context.requireOrderViewType())
    }
}
