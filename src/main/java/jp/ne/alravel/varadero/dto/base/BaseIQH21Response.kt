/*
 * Parses the IQH21 gateway response: a next key, then a row count, then that many rows of twelve
 * values, each turned into a StockChart. fillGwResponse walks one iterator over the body, so the
 * order of reads must match the order of values; copyTo gives another instance the same next key
 * and a copy of the row list.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.StockChart
import jp.ne.alravel.varadero.extensions.StringParsers

// IQH21
abstract class BaseIQH21Response : Dto<BaseIQH21Response>, GwResponse {
    /** 次キー */
    open var nextkey: String? = null

    open var list: List<StockChart>? = null

    override fun copyTo(model: BaseIQH21Response) {
        model.nextkey = nextkey

        // toList builds a new list, so later replacing or changing this list does not touch the
        // model's, but both lists hold the same StockChart objects.
        model.list = list?.toList()
    }

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    override fun fillGwResponse(body: List<String>) {
        val itr = body.iterator()
        with(StringParsers) {
            nextkey = itr.nextValueOrEmpty().nonEmptyOrNull()
            // A missing or non-numeric count gives null and so an empty list; a negative count
            // gives an empty range and also an empty list.
            val list_c = itr.nextValueOrEmpty().toIntOrNull()
            list = (list_c?.let { c ->
                (0 until c).mapNotNull {
                    // hasNext is checked only before a row starts: with a count of 3 but values
                    // for two rows, the third pass yields null and the list has 2 items.
                    if (!itr.hasNext())
                        return@mapNotNull null
                    StockChart().also {
                        it.date = itr.nextValueOrEmpty().nonEmptyOrNull()
                        it.time = itr.nextValueOrEmpty().nonEmptyOrNull()
                        it.hjmne = itr.nextValueOrEmpty().parseDecimal()
                        it.tkane = itr.nextValueOrEmpty().parseDecimal()
                        it.yasne = itr.nextValueOrEmpty().parseDecimal()
                        it.gzane = itr.nextValueOrEmpty().parseDecimal()
                        it.giho = itr.nextValueOrEmpty().nonEmptyOrNull()
                        it.yakjqnt = itr.nextValueOrEmpty().parseDecimal()
                        it.trhaba = itr.nextValueOrEmpty().parseDecimal()
                        it.baibtka = itr.nextValueOrEmpty().parseDecimal()
                        it.vwap = itr.nextValueOrEmpty().parseDecimal()
                        it.baibkin = itr.nextValueOrEmpty().parseDecimal()
                    }
                }
            }?: emptyList())
        }
    }
}
