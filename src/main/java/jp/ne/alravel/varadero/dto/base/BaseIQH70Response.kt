/*
 * Parses the IQH70 gateway response body into a list of RankingData rows. fillGwResponse reads the
 * body through one iterator: the first value is the row count, then each row consumes twelve
 * values in the order of the assignments below, so those assignments must match the body's order.
 * Unlike IQH69, there are no header values before the count. copyTo gives the target a new list
 * holding the same row objects.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.RankingData
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQH70Response : Dto<BaseIQH70Response>, GwResponse {
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    var list: List<RankingData>? = null

    override fun copyTo(model: BaseIQH70Response) {
        model.list = list?.toList()
    }

    override fun fillGwResponse(body: List<String>) {
        val it = body.iterator()
        // toIntOrNull returns null for an empty or non-numeric count, which gives an empty list. A
        // count of zero or less gives an empty range and also an empty list.
        val listSize: Int? = ByteSplitter.nextValueOrEmpty(it).toIntOrNull()
        list = if (listSize != null) {
            val tListElement = mutableListOf<RankingData>()
            for (n in 1..listSize) {
                // The check runs only before each row. A count of 3 with twenty-four values after
                // it builds two rows before the iterator is exhausted.
                if (!it.hasNext()) break
                tListElement.add(
                    RankingData().apply {
                        // The row layout matches the IQH69 parser field for field, so a change to
                        // RankingData's order must be made in both places.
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
