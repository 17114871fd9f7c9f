package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH83MarginSummary
import jp.ne.alravel.varadero.enums.TradeMarketType
import jp.ne.alravel.varadero.models.Stock

class IQH83MarginSummary : BaseIQH83MarginSummary() {

    companion object {

        @Suppress("unused")
        private const val serialVersionUID: Long = 1

        @Suppress("unused")
        val kodein = org.kodein.di.LateInitKodein()
    }

    /**
     * Null when dscrCd is null; otherwise the lookup uses marketCd converted by
     * TradeMarketType.fromHtsValue (the primary listing when it is unknown).
     */
    fun getStock(): Stock? = this.dscrCd?.let { descrCd ->
        TradeMarketType.fromHtsValue(marketCd)?.let { Stock.findByTradeMarket(descrCd, it) } ?: Stock.findPrimary(descrCd)
    }

}
