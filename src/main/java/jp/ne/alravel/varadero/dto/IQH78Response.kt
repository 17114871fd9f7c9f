/*
 * Works out how an IQH78 order is corrected, from the first row of its list. tradeKbn and execCond
 * copy that row's fields, toOrderViewType folds the many trade kinds into screen kinds, and
 * correctEntryRouterPath maps a screen kind to the route of its correction entry modal. Data flows
 * tradeKbn, then toOrderViewType, then correctEntryRouterPath, each computed afresh on every read.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH78Response
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.TradeType

class IQH78Response : BaseIQH78Response() {

    companion object {

        @Suppress("unused")
        private const val serialVersionUID: Long = 1

        @Suppress("unused")
        val kodein = org.kodein.di.LateInitKodein()
    }

    /**
     * Null when list is null, empty, or its first row has no tradeKbn; rows after the first are
     * ignored.
     */
    val tradeKbn: TradeType?
        get() = this.list?.getOrNull(0)?.tradeKbn

    /**
     * Follows the same first-row rule as tradeKbn.
     */
    val execCond: OrderExecCondType?
        get() = this.list?.getOrNull(0)?.execcond

    /**
     * Branches are tried top to bottom and the first match wins; a null tradeKbn matches none of
     * them and gives null, as does any trade kind not listed.
     */
    val toOrderViewType: OrderViewType?
        get() = when {
            tradeKbn == TradeType.STOCK_BUY -> OrderViewType.STOCK_BUY
            tradeKbn == TradeType.STOCK_SELL -> OrderViewType.STOCK_SELL
            tradeKbn == TradeType.MARGIN_NEW_BUY_DAY -> OrderViewType.DAY_MARGIN_NEW_BUY
            tradeKbn == TradeType.MARGIN_NEW_SELL_DAY -> OrderViewType.DAY_MARGIN_NEW_SELL

            tradeKbn in arrayOf(
                    TradeType.MARGIN_NEW_BUY_DEFINITE,
                    TradeType.MARGIN_NEW_BUY_INDEFINITE,
                    TradeType.MARGIN_NEW_BUY_SHORT) -> OrderViewType.MARGIN_NEW_BUY

            tradeKbn in arrayOf(
                    TradeType.MARGIN_NEW_SELL_DEFINITE,
                    TradeType.MARGIN_NEW_SELL_INDEFINITE,
                    TradeType.MARGIN_NEW_SELL_SHORT) -> OrderViewType.MARGIN_NEW_SELL

            // Day close sells and day act-close buys share one screen kind, e.g.
            // MARGIN_ACT_CLOSE_BUY_DAY gives DAY_MARGIN_CLOSE_SELL.
            tradeKbn in arrayOf(
                    TradeType.MARGIN_CLOSE_SELL_DAY,
                    TradeType.MARGIN_ACT_CLOSE_BUY_DAY) -> OrderViewType.DAY_MARGIN_CLOSE_SELL

            tradeKbn in arrayOf(
                    TradeType.MARGIN_CLOSE_BUY_DAY,
                    TradeType.MARGIN_ACT_CLOSE_SELL_DAY) -> OrderViewType.DAY_MARGIN_CLOSE_BUY

            // Act-close buys land on the close sell screen, e.g. MARGIN_ACT_CLOSE_BUY_INDEFINITE
            // gives MARGIN_CLOSE_SELL.
            tradeKbn in arrayOf(
                    TradeType.MARGIN_CLOSE_SELL_DEFINITE,
                    TradeType.MARGIN_CLOSE_SELL_INDEFINITE,
                    TradeType.MARGIN_CLOSE_SELL_SHORT,
                    TradeType.MARGIN_ACT_CLOSE_BUY_DEFINITE,
                    TradeType.MARGIN_ACT_CLOSE_BUY_INDEFINITE) -> OrderViewType.MARGIN_CLOSE_SELL

            tradeKbn in arrayOf(
                    TradeType.MARGIN_CLOSE_BUY_DEFINITE,
                    TradeType.MARGIN_CLOSE_BUY_INDEFINITE,
                    TradeType.MARGIN_CLOSE_BUY_SHORT,
                    TradeType.MARGIN_CLOSE_BUY_DAY,

                    TradeType.MARGIN_ACT_CLOSE_SELL_DEFINITE,
                    TradeType.MARGIN_ACT_CLOSE_SELL_INDEFINITE,
                    TradeType.MARGIN_ACT_CLOSE_SELL_SHORT) -> OrderViewType.MARGIN_CLOSE_BUY

            else -> null
        }

    /**
     * The when has no else and lists every OrderViewType plus null, so adding a constant to that
     * enum stops this from compiling until it gets a branch. BENEFIT_CROSS and null give null,
     * meaning no correction route; e.g. a STOCK_SELL order yields the stock sell correct entry
     * path.
     */
    val correctEntryRouterPath: String?
        get() = when (this.toOrderViewType) {
            OrderViewType.STOCK_BUY -> "modal/stock_order_buy_correct/entry"
            OrderViewType.STOCK_SELL -> "modal/stock_order_sell_correct/entry"
            OrderViewType.MARGIN_NEW_BUY -> "modal/margin_order_new_buy_correct/entry"
            OrderViewType.MARGIN_NEW_SELL -> "modal/margin_order_new_sell_correct/entry"
            OrderViewType.MARGIN_CLOSE_BUY -> "modal/margin_order_close_buy_correct/entry"
            OrderViewType.MARGIN_CLOSE_SELL -> "modal/margin_order_close_sell_correct/entry"
            OrderViewType.DAY_MARGIN_NEW_BUY -> "modal/day_margin_order_new_buy_correct/entry"
            OrderViewType.DAY_MARGIN_NEW_SELL -> "modal/day_margin_order_new_sell_correct/entry"
            OrderViewType.DAY_MARGIN_CLOSE_BUY -> "modal/day_margin_order_close_buy_correct/entry"
            OrderViewType.DAY_MARGIN_CLOSE_SELL -> "modal/day_margin_order_close_sell_correct/entry"
            OrderViewType.BENEFIT_CROSS -> null
            null -> null
        }
}
