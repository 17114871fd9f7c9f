/*
 * Decodes a gateway response body that holds a continuation key and a counted list of stock alert
 * records, storing them in fields that subclasses inherit. fillGwResponse walks the body with a
 * single iterator, so the key, the count and each record's ten fields are consumed strictly in
 * that order. copyTo then moves the key and a copy of the list onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.StockAlertResult
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull

abstract class BaseIQH16Response: Dto<BaseIQH16Response>, GwResponse {
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    /**
     * Null until fillGwResponse runs. After that it is never null, and it is empty when the count
     * field is missing or not a number.
     */
    var list: List<StockAlertResult>? = null
    var nextKey: String? = null

    /**
     * Casts and forwards to the typed copyTo, so an argument that is null or not a
     * BaseIQH16Response throws.
     */
    fun copyTo(o: Any?) {
        copyTo(o as BaseIQH16Response)
    }

    override fun copyTo(model: BaseIQH16Response) {
        model.nextKey = this.nextKey
        // toMutableList gives the target its own list, so adding or removing entries on one side
        // leaves the other alone; the StockAlertResult objects themselves are shared.
        model.list = this.list?.toMutableList()
    }

    override fun fillGwResponse(body: List<String>) {
        val i = body.iterator()
        nextKey = nonEmptyOrNull(i.nextValueOrEmpty())

        // Count followed by that many records; stops early if the body runs out
        list = i.nextValueOrEmpty().toIntOrNull()?.let { n ->
            mutableListOf<StockAlertResult>().apply {
                // A count of zero or below gives an empty range and so an empty list; a count of 2
                // reads two records of ten fields each.
                for (j in 0..<n) {
                    // This check runs only before a record starts; once a record begins, all ten
                    // of its fields are read from whatever remains.
                    if (i.hasNext()) {
                        add(
                            StockAlertResult().apply {
                                alertId = nonEmptyOrNull(i.nextValueOrEmpty())
                                secKbn = nonEmptyOrNull(i.nextValueOrEmpty())
                                thjcd = SearchMarketType.fromHtsValue(i.nextValueOrEmpty())
                                dscrCD = nonEmptyOrNull(i.nextValueOrEmpty())
                                triggerType = nonEmptyOrNull(i.nextValueOrEmpty())
                                triggerValue = nonEmptyOrNull(i.nextValueOrEmpty())
                                triggerCondition = nonEmptyOrNull(i.nextValueOrEmpty())
                                triggerStatus = nonEmptyOrNull(i.nextValueOrEmpty())
                                execDT = nonEmptyOrNull(i.nextValueOrEmpty())
                                execTime = nonEmptyOrNull(i.nextValueOrEmpty())
                            }
                        )
                    } else {
                        return@apply
                    }
                }
            }
        } ?: emptyList<StockAlertResult>()
    }
}
