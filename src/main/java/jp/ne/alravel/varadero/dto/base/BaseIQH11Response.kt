/*
 * Parses an IQH11 gateway response into a next-key value and a list of StockChart rows, reading
 * the body strictly by position. The next key comes first, then a row count, then fourteen values
 * per row in a fixed order, so the field assignments must follow the body layout. copyTo hands
 * both values to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.StockChart
import jp.ne.alravel.varadero.extensions.StringParsers

/** チャート（時系列）情報応答 */
abstract class BaseIQH11Response : Dto<BaseIQH11Response>, GwResponse {
    /**
     * Starts as EMPTY and is not assigned by fillGwResponse or copyTo here.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /** 次キー値 */
    var nextkey: String? = null

    var list: List<StockChart>? = null

    override fun copyTo(model: BaseIQH11Response) {
        model.nextkey = nextkey
        // toList gives the target a separate list, but the StockChart rows are shared between both
        // instances.
        model.list = list?.toList()
    }

    override fun fillGwResponse(body: List<String>) {
        val source = body.iterator()
        nextkey = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(source))

        // A non-integer count still consumes its token and leaves an empty list, and a zero or
        // negative count reads no rows. For example, "3" followed by 42 values produces three
        // rows.
        ByteSplitter.nextValueOrEmpty(source)
            .toIntOrNull()
            ?.let { listSize ->
                val listList = mutableListOf<StockChart>()
                for (i in 0 until listSize) {
                    // The end is checked only before each row, so a body ending midway still
                    // appends that row, with its later fields read from an exhausted iterator.
                    if (!source.hasNext()) break
                    listList += StockChart().also { list ->
                        list.date = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(source))
                        list.time = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(source))
                        list.hjmne = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        list.tkane = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        list.yasne = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        list.gzane = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        list.giho = StringParsers.nonEmptyOrNull(ByteSplitter.nextValueOrEmpty(source))
                        list.yakjqnt = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        list.trhaba = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        list.baibtka = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        list.kaizan = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        list.urizan = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        list.vwap = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                        list.baibkin = StringParsers.parseDecimal(ByteSplitter.nextValueOrEmpty(source))
                    }
                }
                listList
            }.orEmpty()
            .let { this.list = it }
    }
}
