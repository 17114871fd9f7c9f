/*
 * Parses the IQH15 gateway response in one pass through a single iterator. It reads the two
 * next-key parts first, then a row count, then six values for each IQH15Element. Every read
 * advances the shared iterator, so adding or reordering a read in fillGwResponse shifts every
 * value after it. copyTo passes the key parts and a new list object to another response.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH15Element
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull
import jp.ne.alravel.varadero.extensions.StringParsers.parseDecimal

abstract class BaseIQH15Response: Dto<BaseIQH15Response>, GwResponse {
    var nextkeyDate: String? = null
    var nextkeyTime: String? = null
    var list: List<IQH15Element>? = null
    override var commonData = GwResponse.CommonData.EMPTY

    override fun copyTo(model: BaseIQH15Response) {
        model.nextkeyDate = nextkeyDate
        model.nextkeyTime = nextkeyTime
        // The target gets a new list object, but the rows inside it are shared.
        model.list = list?.toList()
    }


    // Body layout: nextkeyDate, nextkeyTime, element count, then the fields of each element in order.
    override fun fillGwResponse(body: List<String>) {
        val iteratorVar = body.iterator()
        // The next key arrives in two parts, date then time, read as consecutive values before the
        // count.
        nextkeyDate = ByteSplitter.nextValueOrEmpty(iteratorVar).nonEmptyOrNull()
        nextkeyTime = ByteSplitter.nextValueOrEmpty(iteratorVar).nonEmptyOrNull()

        // For example, a count of 2 reads twelve more values, six per row. An unparsable count
        // gives an empty list. A negative count gives an empty range, so it also ends with an
        // empty list.
        val listSize = ByteSplitter.nextValueOrEmpty(iteratorVar).toIntOrNull()
        list = if (listSize != null) {
            val newList = mutableListOf<IQH15Element>()
            for (__n in (0 ..< listSize)) {
                // The loop stops when the body runs out before the declared count. This is checked
                // only at the start of each row.
                if (!iteratorVar.hasNext()) break

                val model = IQH15Element()
                model.date = ByteSplitter.nextValueOrEmpty(iteratorVar).nonEmptyOrNull()
                model.time = ByteSplitter.nextValueOrEmpty(iteratorVar).nonEmptyOrNull()
                model.hjmne = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()
                model.tkane = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()
                model.yasne = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()
                model.gzane = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()

                newList += model
            }
            newList
        } else emptyList()

    }
}
