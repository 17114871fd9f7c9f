/*
 * Holds one row of a stock ranking and fetches ranking pages from the gateway. findByCondition
 * maps each RankingType to one of ten private helpers. Each helper fills an IQH request with a
 * market code plus any ranking-specific codes, sends it through the shared dao, and wraps the
 * response's server time and rows in a DatetimePaginate. The dao is resolved from the companion's
 * LateInitKodein, so that container must be given its base before the first fetch. isUpdated lets
 * a caller compare a newly fetched row with an earlier one.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.codes.SearchCodeConverter
import jp.ne.alravel.varadero.dto.base.BaseRankingData
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.RankingType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.generic.instance
import org.kodein.di.LateInitKodein

/**
 * Row fields other than stock come from BaseRankingData; this class adds the stock and the fetch
 * logic.
 */
class RankingData: BaseRankingData() {
    /**
     * Stays null unless something assigns it; isUpdated treats null as a comparable value, so null
     * versus null counts as unchanged.
     */
    var stock: Stock? = null

    /**
     * Returns true as soon as any listed field differs from the same field in before. Fields not
     * named here never make a row count as updated.
     */
    fun isUpdated(before: RankingData): Boolean {
        // Kotlin's != calls equals and is null-safe. For example, two rows that match everywhere
        // except volume (1000 vs 1200) return true, while two rows with both volumes null and
        // everything else equal return false.
        return before.stock != stock ||
                before.lastPrice != lastPrice ||
                before.change != change ||
                before.changeRatio != changeRatio ||
                before.lastPriceTime != lastPriceTime ||
                before.sellQuote != sellQuote ||
                before.buyQuote != buyQuote ||
                before.volume != volume ||
                before.tradeAmount != tradeAmount ||
                before.marginSellAmount != marginSellAmount ||
                before.marginBuyAmount != marginBuyAmount ||
                before.marginChangeRatio != marginChangeRatio ||
                before.marginBuySellRatio != marginBuySellRatio ||
                before.marginBuySellAmount != marginBuySellAmount ||
                before.marginRemaining != marginRemaining
    }

    companion object {
        /**
         * Sent as the reqn field only on the IQH76, IQH69 and IQH75 requests; the other helpers
         * leave reqn unset.
         */
        private const val reqn = "30"
        /**
         * A single space, sent as nextKey alongside reqn on the same three requests, so each call
         * asks for the same first page.
         */
        private const val nextKey = " "

        private const val serialVersionUID: Long = 1
        /**
         * A late-init container: reading dao before its base container is set fails, so
         * application startup must configure it before findByCondition runs.
         */
        val kodein = LateInitKodein()
        /**
         * The delegate resolves the GwHttpDao from kodein on first read rather than when the
         * companion loads.
         */
        val dao: GwHttpDao by kodein.instance()

        // Picks the gateway request and its code arguments from the condition's ranking type.
        suspend fun findByCondition(id: ScreenId, condition: RankingSearchCondition): DatetimePaginate<RankingData> {
            // The when has no else branch, so adding a RankingType entry stops compiling until it
            // is mapped here. Several types share a request: CHANGE_RATIO and PTS_CHANGE_RATIO
            // both use IQH70, and TRADING_AMOUNT_UP and the PTS trade-amount types all use IQH72.
            return when (condition.rankingType) {
                RankingType.CHANGE_RATIO_UP -> requestChangeRatioRanking(id, condition, "1")
                RankingType.CHANGE_RATIO_DOWN -> requestChangeRatioRanking(id, condition, "2")
                // The first code is gijun and the second jouka_gensyou. For example,
                // MARGIN_SELL_DOWN sends gijun "2" and jouka_gensyou "2".
                RankingType.MARGIN_BUY_UP -> requestMarginBuySellAmountRanking(id, condition, "1", "1")
                RankingType.MARGIN_BUY_DOWN -> requestMarginBuySellAmountRanking(id, condition, "1", "2")
                RankingType.MARGIN_SELL_UP -> requestMarginBuySellAmountRanking(id, condition, "2", "1")
                RankingType.MARGIN_SELL_DOWN -> requestMarginBuySellAmountRanking(id, condition, "2", "2")
                RankingType.MARGIN_RATIO_UP -> requestMarginRatioRanking(id, condition, "1")
                RankingType.MARGIN_RATIO_DOWN -> requestMarginRatioRanking(id, condition, "2")
                RankingType.NEW_HIGH -> requestNewPriceRanking(id, condition, "1")
                RankingType.NEW_LOW -> requestNewPriceRanking(id, condition, "2")
                // The PTS branches do not pass condition, so the caller's marketType is ignored
                // and JNX is always used.
                RankingType.PTS_CHANGE_RATIO_UP -> requestPTSChangeRatioRanking(id, "1")
                RankingType.PTS_CHANGE_RATIO_DOWN -> requestPTSChangeRatioRanking(id, "2")
                RankingType.PTS_TRADING_AMOUNT_UP -> requestPTSTradeAmountRanking(id, "3")
                RankingType.PTS_TRADING_AMOUNT_UP_DAYTIME -> requestPTSTradeAmountRanking(id, "1")
                RankingType.PTS_TRADING_AMOUNT_UP_NIGHTTIME -> requestPTSTradeAmountRanking(id, "2")
                // Here the buy side maps to kubun "2" and the sell side to "1", the reverse of the
                // UP/DOWN pairs above.
                RankingType.SPECIAL_BUY -> requestSpecialQuoteRanking(id, condition, "2")
                RankingType.SPECIAL_SELL -> requestSpecialQuoteRanking(id, condition, "1")
                RankingType.STOP_HIGH -> requestLastPriceRanking(id, condition, "1")
                RankingType.STOP_LOW -> requestLastPriceRanking(id, condition, "2")
                // Sends the same IQH72 request as PTS_TRADING_AMOUNT_UP with sessionkbn "3", but
                // for the condition's market instead of JNX.
                RankingType.TRADING_AMOUNT_UP -> requestTradeAmountRanking(id, condition)
                RankingType.VOLUME_UP -> requestVolumeRanking(id, condition)
            }
        }

        /**
         * Every helper from here down follows the same sequence: build the request, send it, then
         * copy the server time and the row list into a new DatetimePaginate.
         */
        private suspend fun requestChangeRatioRanking(id: ScreenId, condition: RankingSearchCondition, kubun: String): DatetimePaginate<RankingData> {
            val req = IQH70Request()
            req.schMktcd = SearchCodeConverter.toMarketCode(condition.marketType)
            req.kubun = kubun
            // The lambda tells dao.send which response type to build. Any exception from send is
            // not caught here and reaches the caller of findByCondition.
            val res = dao.send(id, req, { IQH70Response() })

            val result = DatetimePaginate<RankingData>()
            result.time = res.commonData.serverDatetime
            // A missing list in the response becomes an empty list, so callers never see a null
            // page.
            result.list = res.list ?: emptyList()

            return result
        }

        /**
         * This helper, requestNewPriceRanking and requestSpecialQuoteRanking are the only ones
         * that also send reqn and nextKey.
         */
        private suspend fun requestLastPriceRanking(id: ScreenId, condition: RankingSearchCondition, kubun: String): DatetimePaginate<RankingData> {
            val req = IQH76Request()
            req.schMktcd = SearchCodeConverter.toMarketCode(condition.marketType)
            req.kubun = kubun
            req.reqn = reqn
            req.nextKey = nextKey
            val res = dao.send(id, req, { IQH76Response() })

            val result = DatetimePaginate<RankingData>()
            result.time = res.commonData.serverDatetime
            result.list = res.list ?: emptyList()

            return result
        }

        /**
         * Unlike the other helpers, this one takes two code arguments, and they are sent as
         * separate request fields.
         */
        private suspend fun requestMarginBuySellAmountRanking(id: ScreenId, condition: RankingSearchCondition, gijun: String, joukaGensyou: String): DatetimePaginate<RankingData> {
            val req = IQH73Request()
            req.schMktcd = SearchCodeConverter.toMarketCode(condition.marketType)
            req.gijun = gijun
            req.jouka_gensyou = joukaGensyou
            val res = dao.send(id, req, { IQH73Response() })

            val result = DatetimePaginate<RankingData>()
            result.time = res.commonData.serverDatetime
            result.list = res.list ?: emptyList()

            return result
        }

        /**
         * The single code goes into jyoui_kai rather than kubun.
         */
        private suspend fun requestMarginRatioRanking(id: ScreenId, condition: RankingSearchCondition, jyouiKai: String): DatetimePaginate<RankingData> {
            val req = IQH74Request()
            req.schMktcd = SearchCodeConverter.toMarketCode(condition.marketType)
            req.jyoui_kai = jyouiKai
            val res = dao.send(id, req, { IQH74Response() })

            val result = DatetimePaginate<RankingData>()
            result.time = res.commonData.serverDatetime
            result.list = res.list ?: emptyList()

            return result
        }

        /**
         * The shape matches requestLastPriceRanking, but the request type is IQH69.
         */
        private suspend fun requestNewPriceRanking(id: ScreenId, condition: RankingSearchCondition, kubun: String): DatetimePaginate<RankingData> {
            val req = IQH69Request()
            req.schMktcd = SearchCodeConverter.toMarketCode(condition.marketType)
            req.kubun = kubun
            req.reqn = reqn
            req.nextKey = nextKey
            val res = dao.send(id, req, { IQH69Response() })

            val result = DatetimePaginate<RankingData>()
            result.time = res.commonData.serverDatetime
            result.list = res.list ?: emptyList()

            return result
        }

        /**
         * Differs from requestChangeRatioRanking only in that the market is fixed to JNX.
         */
        private suspend fun requestPTSChangeRatioRanking(id: ScreenId, kubun: String): DatetimePaginate<RankingData> {
            val req = IQH70Request()
            req.schMktcd = SearchCodeConverter.toMarketCode(MarketType.JNX)
            req.kubun = kubun
            val res = dao.send(id, req, { IQH70Response() })

            val result = DatetimePaginate<RankingData>()
            result.time = res.commonData.serverDatetime
            result.list = res.list ?: emptyList()

            return result
        }

        /**
         * The argument is sent as sessionkbn. findByCondition passes "1", "2" or "3" depending on
         * the PTS trade-amount type.
         */
        private suspend fun requestPTSTradeAmountRanking(id: ScreenId, sessionkbn: String): DatetimePaginate<RankingData> {
            val req = IQH72Request()
            req.schMktcd = SearchCodeConverter.toMarketCode(MarketType.JNX)
            req.sessionkbn = sessionkbn
            val res = dao.send(id, req, { IQH72Response() })

            val result = DatetimePaginate<RankingData>()
            result.time = res.commonData.serverDatetime
            result.list = res.list ?: emptyList()

            return result
        }

        /**
         * The kubun value arrives already swapped for buy and sell by findByCondition.
         */
        private suspend fun requestSpecialQuoteRanking(id: ScreenId, condition: RankingSearchCondition, kubun: String): DatetimePaginate<RankingData> {
            val req = IQH75Request()
            req.schMktcd = SearchCodeConverter.toMarketCode(condition.marketType)
            req.kubun = kubun
            req.reqn = reqn
            req.nextKey = nextKey
            val res = dao.send(id, req, { IQH75Response() })

            val result = DatetimePaginate<RankingData>()
            result.time = res.commonData.serverDatetime
            result.list = res.list ?: emptyList()

            return result
        }

        /**
         * The session code is hard-coded to "3"; only the market varies with the condition.
         */
        private suspend fun requestTradeAmountRanking(id: ScreenId, condition: RankingSearchCondition): DatetimePaginate<RankingData> {
            val req = IQH72Request()
            req.schMktcd = SearchCodeConverter.toMarketCode(condition.marketType)
            req.sessionkbn = "3"
            val res = dao.send(id, req, { IQH72Response() })

            val result = DatetimePaginate<RankingData>()
            result.time = res.commonData.serverDatetime
            result.list = res.list ?: emptyList()

            return result
        }

        /**
         * Sends nothing but the market code, so two calls with the same market build identical
         * requests.
         */
        private suspend fun requestVolumeRanking(id: ScreenId, condition: RankingSearchCondition): DatetimePaginate<RankingData> {
            val req = IQH71Request()
            req.schMktcd = SearchCodeConverter.toMarketCode(condition.marketType)
            val res = dao.send(id, req, { IQH71Response() })

            val result = DatetimePaginate<RankingData>()
            result.time = res.commonData.serverDatetime
            result.list = res.list ?: emptyList()

            return result
        }
    }

}
