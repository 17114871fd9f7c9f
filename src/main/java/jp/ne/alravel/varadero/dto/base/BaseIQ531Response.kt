/*
 * Decodes the IQ531 response body into a list of elements and copies that list to another
 * instance. The body starts with an item count, followed by five values per item: date, close,
 * closeCmp, nikkei and topix.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQ531Element
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQ531Response : Dto<BaseIQ531Response>, GwResponse {

    /**
     * Null until fillGwResponse runs, and that method never leaves it null.
     */
    var list: List<IQ531Element>? = null

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    override fun fillGwResponse(body: List<String>) {
        val bi = body.iterator()
        val sp = StringParsers
        var amount: Int?

        // list: リスト情報
        amount = ByteSplitter.nextValueOrEmpty(bi).toIntOrNull()

        // A count that toIntOrNull cannot parse gives an empty list. Example: a count of 3 with
        // only eleven body values in all yields two items, because the third iteration finds the
        // iterator exhausted and breaks.
        this.list = if (amount != null) {
            val list = ArrayList<IQ531Element>()

            for (i in 0 until amount) {
                // Checked only before each item, so the five reads inside an item run without a
                // further check.
                if (bi.hasNext()) {
                    val item = IQ531Element()
                    item.dateTime = sp.parseDate(ByteSplitter.nextValueOrEmpty(bi)) // dateTime: Date
                    item.close = sp.parseDecimal(ByteSplitter.nextValueOrEmpty(bi)) // close: BigDecimal
                    item.closeCmp = sp.parseDecimal(ByteSplitter.nextValueOrEmpty(bi)) // closeCmp: BigDecimal
                    item.nikkei = sp.parseDecimal(ByteSplitter.nextValueOrEmpty(bi)) // nikkei: BigDecimal
                    item.topix = sp.parseDecimal(ByteSplitter.nextValueOrEmpty(bi)) // topix: BigDecimal
                    list.add(item)
                } else {
                    break
                }
            }

            list
        } else {
            emptyList()
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    override fun copyTo(model: BaseIQ531Response) {
        // The target gets a new list holding the same IQ531Element objects; a null list stays
        // null.
        model.list = this.list?.toList()
    }
}
