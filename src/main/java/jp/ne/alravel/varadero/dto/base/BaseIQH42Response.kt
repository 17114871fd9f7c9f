/*
 * Reads the flat value list of an IQH42 gateway response into StockPrice records. The first value
 * is a record count, and each record then takes a fixed run of values read strictly in order, so
 * moving, adding or dropping one read shifts every field after it.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.getNextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.enums.ExRightsType
import jp.ne.alravel.varadero.enums.PriceStatus
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.skip
import jp.ne.alravel.varadero.models.StockPrice

abstract class BaseIQH42Response : Dto<BaseIQH42Response>, GwResponse {
    // 建値（気配）情報リスト
    var list: List<StockPrice>? = null

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    override fun copyTo(model: BaseIQH42Response) {
        // A new list is made, but the StockPrice objects in it stay shared with this response.
        model.list = list?.toMutableList()
    }

    override fun fillGwResponse(body: List<String>) {
        val iterator = body.iterator()
        // A count that is not an integer, such as an empty string, gives an empty list rather than
        // null. A zero or negative count gives an empty range, so it also gives an empty list.
        this.list = iterator.getNextValueOrEmpty().toIntOrNull()?.let {
            val list = mutableListOf<StockPrice>()
            for (i in 0 until it) {
                // This check only runs before each record, so a body that ends mid-record still
                // adds that record, and its remaining reads go through getNextValueOrEmpty. With a
                // count of "3" but data for only two records, the loop stops after two.
                if (!iterator.hasNext()) break
                list.add(
                    StockPrice().apply {
                        with(StringParsers) {
                            exchangeCode = iterator.getNextValueOrEmpty().toStringOrNonEmptyOrNull()
                            stockCode = iterator.getNextValueOrEmpty().toStringOrNonEmptyOrNull()
                            last = iterator.getNextValueOrEmpty().parseDecimal()
                            status = PriceStatus.fromHtsValue(iterator.getNextValueOrEmpty())
                            change = iterator.getNextValueOrEmpty().parseDecimal()
                            changeRatio = iterator.getNextValueOrEmpty().parseDecimal()
                            lastDateYMD = iterator.getNextValueOrEmpty().toStringOrNonEmptyOrNull()
                            lastTimeHMS = iterator.getNextValueOrEmpty().toStringOrNonEmptyOrNull()
                            // Each record is 19 getNextValueOrEmpty reads plus this one skip()
                            // call, so nothing is kept between lastTimeHMS and exRightsType.
                            iterator.skip()
                            exRightsType = ExRightsType.fromHtsValue(iterator.getNextValueOrEmpty())
                            lastClose = iterator.getNextValueOrEmpty().parseDecimal()
                            open = iterator.getNextValueOrEmpty().parseDecimal()
                            high = iterator.getNextValueOrEmpty().parseDecimal()
                            low = iterator.getNextValueOrEmpty().parseDecimal()
                            sellQuotePrice = iterator.getNextValueOrEmpty().parseDecimal()
                            sellQuoteQuantity = iterator.getNextValueOrEmpty().parseDecimal()
                            buyQuotePrice = iterator.getNextValueOrEmpty().parseDecimal()
                            buyQuoteQuantity = iterator.getNextValueOrEmpty().parseDecimal()
                            volume = iterator.getNextValueOrEmpty().parseDecimal()
                            salesValue = iterator.getNextValueOrEmpty().parseDecimal()
                        }
                    }
                )
            }
            list
        } ?: listOf()
    }
}
