/*
 * Parses the IQH65 gateway response body into a list of IQH65Element rows. fillGwResponse walks
 * the body with one iterator: the first value is the row count, then each row takes nine values in
 * the order of the assignments below. Position alone decides which field a value lands in.
 * commonData keeps its EMPTY default here, and copyTo hands over only a new list holding the same
 * row objects.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH65Element
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQH65Response : Dto<BaseIQH65Response>, GwResponse {
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    var list: List<IQH65Element>? = null

    override fun copyTo(model: BaseIQH65Response) {
        model.list = list?.toList()
    }

    override fun fillGwResponse(body: List<String>) {
        val it = body.iterator()
        // A missing or non-numeric count makes toIntOrNull return null, which leaves the list
        // empty. A count of zero or below gives an empty range and also an empty list.
        val listSize: Int? = ByteSplitter.nextValueOrEmpty(it).toIntOrNull()
        list = if (listSize != null) {
            val tListElement = mutableListOf<IQH65Element>()
            for (n in 1..listSize) {
                // This check runs only before each row, so a count larger than the data stops
                // early. For example, a count of 3 followed by eighteen values builds two rows.
                if (!it.hasNext()) break
                tListElement.add(
                    IQH65Element().apply {
                        orderNO = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(it))
                        spAccKbn = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(it))
                        tradeTypeCD = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(it))
                        orderNominal = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(it))
                        qotTradePrice = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(it))
                        qotTradeDT = StringParsers.parseDate(ByteSplitter.nextValueOrEmpty(it))
                        limitDT = StringParsers.parseDate(ByteSplitter.nextValueOrEmpty(it))
                        liqDtForDisp = StringParsers.parseDate(ByteSplitter.nextValueOrEmpty(it))
                        marketCD = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(it))
                    }
                )
            }
            tListElement
        } else {
            emptyList()
        }
    }

}
