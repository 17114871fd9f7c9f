/*
 * Parses the IQH69 gateway response body into ableFlg, nextKey and a list of RankingData rows.
 * fillGwResponse reads the body through one iterator in a fixed order: two header values, then a
 * row count, then twelve values per row in the order of the assignments below. Because position
 * alone decides which field a value lands in, adding or moving an assignment shifts every later
 * field. copyTo copies both header fields and gives the target a new list holding the same row
 * objects.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.RankingData
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQH69Response : Dto<BaseIQH69Response>, GwResponse {
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    var ableFlg: String? = null

    var nextKey: String? = null

    var list: List<RankingData>? = null

    override fun copyTo(model: BaseIQH69Response) {
        model.ableFlg = ableFlg
        model.nextKey = nextKey
        model.list = list?.toList()
    }

    override fun fillGwResponse(body: List<String>) {
        val it = body.iterator()
        // An empty header value becomes null rather than an empty string.
        ableFlg = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(it))
        nextKey = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(it))
        // The count is the third value, after the two headers. A missing or non-numeric count
        // gives null and an empty list, and a count of zero or below gives an empty range and an
        // empty list.
        val listSize: Int? = ByteSplitter.nextValueOrEmpty(it).toIntOrNull()
        list = if (listSize != null) {
            val tListElement = mutableListOf<RankingData>()
            for (n in 1..listSize) {
                // Rows stop once the body runs out. With a count of 2 and only twelve values left
                // after the count, one row is built.
                if (!it.hasNext()) break
                tListElement.add(
                    RankingData().apply {
                        // The five flags at the end of each row are read with toBooleanOr, while
                        // the market type is resolved through SearchMarketType from its raw value.
                        searchMarketType =
                            SearchMarketType.fromHtsValue(ByteSplitter.nextValueOrEmpty(it))
                        stockCode = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(it))
                        lastPrice = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(it))
                        change = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(it))
                        changeRatio = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(it))
                        stockName = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(it))
                        lastPriceTime = StringParsers.parseDate(ByteSplitter.nextValueOrEmpty(it))
                        stockSystem = StringParsers.toBooleanOr(ByteSplitter.nextValueOrEmpty(it))
                        stockindefinite = StringParsers.toBooleanOr(ByteSplitter.nextValueOrEmpty(it))
                        stockShrt = StringParsers.toBooleanOr(ByteSplitter.nextValueOrEmpty(it))
                        stockDay = StringParsers.toBooleanOr(ByteSplitter.nextValueOrEmpty(it))
                        stockPremium = StringParsers.toBooleanOr(ByteSplitter.nextValueOrEmpty(it))
                    }
                )
            }
            tListElement
        } else {
            emptyList()
        }
    }

}
