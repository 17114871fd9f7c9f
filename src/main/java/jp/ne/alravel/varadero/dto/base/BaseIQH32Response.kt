/*
 * Parses a counted list of market index rows from a positional IQH32 response body, and copies
 * that list onto another response. fillGwResponse reads a row count and then each row's fields
 * from one iterator. copyTo gives the target its own list, which holds the same MarketIndexPrice
 * objects.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.skip
import jp.ne.alravel.varadero.models.MarketIndexPrice

abstract class BaseIQH32Response : Dto<BaseIQH32Response>, GwResponse {
    /**
     * Null until fillGwResponse runs. Afterwards it is always a list, which is empty when the
     * count field isn't an integer or is 0 or below.
     */
    var list: List<MarketIndexPrice>? = null

    override fun copyTo(model: BaseIQH32Response) {
        with(model) {
            // Builds a new list that shares its elements; a null list stays null. commonData is
            // not copied.
            list = this@BaseIQH32Response.list?.toMutableList()
        }
    }

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    override fun fillGwResponse(body: List<String>) {
        val bi = body.iterator()
        with(this) {
            // The rows are preceded by their count; stop early if the body runs out.
            list = ByteSplitter.nextString(bi).toIntOrNull()?.let { count ->
                val prices = ArrayList<MarketIndexPrice>()
                // Each row reads ten fields through nextString, plus a bi.skip() call in third
                // position. With a count of 2, the loop therefore consumes two such runs. hasNext
                // is checked only before a row begins, not between the reads inside it.
                for (index in 0 until count) {
                    if (!bi.hasNext()) break
                    prices.add(MarketIndexPrice().apply {
                        exchangeCode = StringParsers.parseString(ByteSplitter.nextString(bi))
                        marketIndexCode = StringParsers.parseString(ByteSplitter.nextString(bi))
                        // The field between marketIndexCode and lastDateString is passed over and
                        // not stored on MarketIndexPrice.
                        bi.skip()
                        lastDateString = StringParsers.parseString(ByteSplitter.nextString(bi))
                        lastTimeString = StringParsers.parseString(ByteSplitter.nextString(bi))
                        open = StringParsers.parseNumber(ByteSplitter.nextString(bi))
                        high = StringParsers.parseNumber(ByteSplitter.nextString(bi))
                        low = StringParsers.parseNumber(ByteSplitter.nextString(bi))
                        last = StringParsers.parseNumber(ByteSplitter.nextString(bi))
                        change = StringParsers.parseNumber(ByteSplitter.nextString(bi))
                        changeRatio = StringParsers.parseNumber(ByteSplitter.nextString(bi))
                    })
                }
                prices
            } ?: emptyList()
        }
    }

}
