/*
 * Parses the flat string list of an IQH71 gateway response into RankingData rows. fillGwResponse
 * reads values by position: first a row count, then twelve values for each row. The no-data,
 * local-data and JSON paths all defer to GwResponse's defaults. copyTo hands only the ranking list
 * to the other instance.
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
 * GW Request ID:IQH71<br>
 * </p>
 *
 */
abstract class BaseIQH71Response : Dto<BaseIQH71Response>, GwResponse {

    /** ランキングデータのリスト */
    var list : List<RankingData>? = null

    /**
     * Starts as CommonData.EMPTY until something assigns it.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    fun copyTo(o: Any?) {
        copyTo(o as BaseIQH71Response)
    }
    /**
     * The list itself is new, but both objects share the same RankingData rows.
     */
    override fun copyTo(model: BaseIQH71Response) {
        model.list = this.list?.toMutableList()
    }
    override fun fillGwResponse(body: List<String>) {
        val bi = body.iterator()
        // The first value is the number of ranking rows that follow
        list = bi.nextValueOrEmpty().toIntOrNull()?.let { listSize ->
            val rankings = mutableListOf<RankingData>()
            var index = 0
            // The loop stops at the row count or when the iterator runs out, whichever comes
            // first. For example, "3" followed by only 12 values yields one row. A count of 0 or
            // less yields an empty list, and a non-numeric count makes toIntOrNull null, which
            // also gives emptyList().
            while (index < listSize && bi.hasNext()) {
                rankings.add(RankingData().apply {
                    // Each row takes twelve consecutive values in exactly this order, so moving or
                    // inserting a line shifts every later field and row.
                    searchMarketType = SearchMarketType.fromHtsValue(bi.nextValueOrEmpty())
                    stockCode = StringParsers.nonEmptyOrNull(bi.nextValueOrEmpty())
                    lastPrice =  StringParsers.parseDecimal(bi.nextValueOrEmpty())
                    change =  StringParsers.parseDecimal(bi.nextValueOrEmpty())
                    changeRatio =  StringParsers.parseDecimal(bi.nextValueOrEmpty())
                    volume =  StringParsers.parseDecimal(bi.nextValueOrEmpty())
                    stockName = StringParsers.nonEmptyOrNull(bi.nextValueOrEmpty())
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
