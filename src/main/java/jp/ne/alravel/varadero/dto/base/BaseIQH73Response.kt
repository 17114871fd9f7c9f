/*
 * Parses the flat string list of an IQH73 gateway response into RankingData rows of margin
 * figures. After a leading row count, each row takes eleven values. The no-data, local-data and
 * JSON paths defer to GwResponse's defaults. copyTo passes only the ranking list on.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.RankingData
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.StringParsers
import org.json.JSONObject

/**
 * ランキングデータのみを格納するレスポンス
 *
 * <p>
 * GW Request ID:IQH73<br>
 * </p>
 *
 */
abstract class BaseIQH73Response : Dto<BaseIQH73Response>, GwResponse {

    /** ランキングデータのリスト */
    var list : List<RankingData>? = null

    /**
     * Starts as CommonData.EMPTY until something assigns it.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    fun copyTo(o: Any?) {
        copyTo(o as BaseIQH73Response)
    }
    /**
     * The list itself is new, but both objects share the same RankingData rows.
     */
    override fun copyTo(model: BaseIQH73Response) {
        model.list = this.list?.toMutableList()
    }
    override fun fillGwResponse(body: List<String>) {
        val bi = body.iterator()
        // The first value is the number of ranking rows that follow
        list = bi.nextValueOrEmpty().toIntOrNull()?.let { listSize ->
            val rankings = mutableListOf<RankingData>()
            var index = 0
            // The loop is bounded by both the count and the iterator. For example, "3" followed by
            // 22 values gives two rows. A count of 0 or less, or a non-numeric count, leaves the
            // list empty.
            while (index < listSize && bi.hasNext()) {
                rankings.add(RankingData().apply {
                    // Each row uses eleven values in this order, with stockName fifth, between
                    // marginRemaining and marginChangeRatio. Moving any line shifts every later
                    // field and row.
                    searchMarketType = SearchMarketType.fromHtsValue(bi.nextValueOrEmpty())
                    stockCode = StringParsers.nonEmptyOrNull(bi.nextValueOrEmpty())
                    marginBuySellAmount =  StringParsers.parseDecimal(bi.nextValueOrEmpty())
                    marginRemaining =  StringParsers.parseDecimal(bi.nextValueOrEmpty())
                    stockName = StringParsers.nonEmptyOrNull(bi.nextValueOrEmpty())
                    marginChangeRatio = StringParsers.parseDecimal(bi.nextValueOrEmpty())
                    stockSystem = StringParsers.toBooleanOr(bi.nextValueOrEmpty())
                    stockindefinite = StringParsers.toBooleanOr(bi.nextValueOrEmpty())
                    stockShrt = StringParsers.toBooleanOr(bi.nextValueOrEmpty())
                    stockDay = StringParsers.toBooleanOr(bi.nextValueOrEmpty())
                    stockPremium = StringParsers.toBooleanOr(bi.nextValueOrEmpty())
                })
                index++
            }
            rankings
        } ?: emptyList()
    }

    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super<GwResponse>.fillGwResponseOnNoDataError(request, body)
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super<GwResponse>.fillGwResponseWithLocalData(request)
    }

    override fun toJsonObject(): JSONObject = super<GwResponse>.toJsonObject()
}
