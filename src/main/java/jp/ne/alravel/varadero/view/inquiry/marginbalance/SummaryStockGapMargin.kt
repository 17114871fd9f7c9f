package jp.ne.alravel.varadero.view.inquiry.marginbalance

import jp.ne.alravel.varadero.dto.IQH83MarginSummary
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.Stock

/**
 * The stock of a summarized margin position, found as IQH49Element's is: null without a code; the
 * market code is resolved through TradeMarketType, and an unknown market gives the primary listing.
 */
internal val IQH83MarginSummary.stock: Stock?
    get() {
        val code = dscrCd
        return if (code != null) TradeMarketType.fromHtsValue(marketCd)?.let { Stock.findByTradeMarket(code, it) } ?: Stock.findPrimary(code) else null
    }
