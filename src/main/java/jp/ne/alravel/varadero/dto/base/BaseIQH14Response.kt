/*
 * Parses the IQH14 gateway response body into a next key and a list of IQH14Element rows. The body
 * is a flat list of strings, read front to back through one iterator. Because each read advances
 * that iterator, the order of the reads in fillGwResponse must match the body layout exactly.
 * copyTo hands the parsed results to another response.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH14Element
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull
import jp.ne.alravel.varadero.extensions.StringParsers.parseDecimal

abstract class BaseIQH14Response: Dto<BaseIQH14Response>, GwResponse {
    var nextkey: String? = null
    var list: List<IQH14Element>? = null
    /**
     * Starts as EMPTY, and neither fillGwResponse nor copyTo touches it.
     */
    override var commonData = GwResponse.CommonData.EMPTY

    override fun copyTo(model: BaseIQH14Response) {
        model.nextkey = nextkey
        // toList gives the target its own list object, so the two responses share no list. They
        // still share the element objects inside it.
        model.list = list?.toList()
    }


    // Body layout: nextkey, element count, then the fields of each element in order.
    override fun fillGwResponse(body: List<String>) {
        val iteratorVar = body.iterator()
        nextkey = ByteSplitter.nextValueOrEmpty(iteratorVar).nonEmptyOrNull()

        // If toIntOrNull cannot parse the count, the result is an empty list rather than an
        // exception. A negative count gives an empty range, so it also yields an empty list. For
        // example, "3" reads three rows of ten values each, which is thirty values after the
        // count.
        val listSize = ByteSplitter.nextValueOrEmpty(iteratorVar).toIntOrNull()
        list = if (listSize != null) {
            val newList = mutableListOf<IQH14Element>()
            for (__n in (0 ..< listSize)) {
                // The loop stops early when the body runs out, so a short body yields fewer rows
                // than the count. The check runs only at the start of a row, so a row cut off
                // partway is still added, and nextValueOrEmpty handles its remaining reads.
                if (!iteratorVar.hasNext()) break

                val model = IQH14Element()
                model.date = ByteSplitter.nextValueOrEmpty(iteratorVar).nonEmptyOrNull()
                model.time = ByteSplitter.nextValueOrEmpty(iteratorVar).nonEmptyOrNull()
                model.hjmne = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()
                model.tkane = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()
                model.yasne = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()
                model.gzane = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()
                model.yakjqnt = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()
                model.trhaba = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()
                model.baibtka = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()
                model.baibkin = ByteSplitter.nextValueOrEmpty(iteratorVar).parseDecimal()

                newList += model
            }
            newList
        } else emptyList()

    }
}
