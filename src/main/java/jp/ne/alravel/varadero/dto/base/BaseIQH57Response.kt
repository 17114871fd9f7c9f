/*
 * Parses the IQH57 response body, a flat list of strings, into a paging key and a list of
 * IQH57Element rows. The body is read in one pass: the key, then a row count, then seven values
 * per row.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.IQH57Element
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseIQH57Response: Dto<BaseIQH57Response>, GwResponse {
    var nextkey: String? = null
    var list: List<IQH57Element>? = null
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY


    override fun fillGwResponse(body: List<String>) {
        val itr = body.iterator()
        nextkey = with(StringParsers) { nextValueOrEmpty(itr).nonEmptyOrNull() }
        // A count that is not an integer gives an empty list, not null; a negative count such as
        // -1 gives an empty range and also an empty list.
        val CNT = nextValueOrEmpty(itr).toIntOrNull()
        if (CNT != null) {
            var list = mutableListOf<IQH57Element>()
            for (i in 0 until CNT) {
                // With count 2 and fourteen values after it, two rows are built. If the body ends
                // sooner, later passes add nothing, so the list can be shorter than the count.
                if (itr.hasNext()) {
                    val item = IQH57Element()
                    with(StringParsers) {
                        item.date = nextValueOrEmpty(itr).parseDate()
                        item.hjmne = nextValueOrEmpty(itr).parseDecimal()
                        item.tkane = nextValueOrEmpty(itr).parseDecimal()
                        item.yasne = nextValueOrEmpty(itr).parseDecimal()
                        item.gzane = nextValueOrEmpty(itr).parseDecimal()
                        item.trhaba = nextValueOrEmpty(itr).parseDecimal()
                        item.trrate = nextValueOrEmpty(itr).parseDecimal()
                    }

                    list.add(item)
                }
            }
            this.list = list
        }
        else {
            this.list = emptyList()
        }
    }

    override fun copyTo(model: BaseIQH57Response) {
        model.nextkey = nextkey
        // toMutableList gives model its own list, but both lists hold the same element objects.
        model.list = list?.toMutableList()
    }

}
