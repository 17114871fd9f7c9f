/*
 * Turns a positional list of response strings into an order flag, a list of ITH01Element entries
 * and a check key, and copies those fields onto another instance. fillGwResponse walks a single
 * iterator over the body, so the position of each value decides which field it fills. copyTo
 * leaves commonData on the target as it was.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.dto.ITH01Element
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseITH01Response : Dto<BaseITH01Response>, GwResponse {
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    var orderFlg: String? = null
    /**
     * Stays null until fillGwResponse runs, which then always sets a list, which is empty when the
     * count value is not an integer.
     */
    var list: List<ITH01Element>? = null
    var orderCheckKey: String? = null

    override fun copyTo(model: BaseITH01Response) {
        model.orderFlg = orderFlg
        // toList gives the target its own list, but the ITH01Element objects in it are shared with
        // this instance.
        model.list = list?.toList()
        model.orderCheckKey = orderCheckKey
    }

    override fun fillGwResponse(body: List<String>) {
        val iterator = body.iterator()

        orderFlg = StringParsers.parseString(nextValueOrEmpty(iterator))

        // The element count is followed by four values per element; reading stops early when the body runs out
        list = nextValueOrEmpty(iterator).toIntOrNull()?.let { count ->
            val elements = ArrayList<ITH01Element>()
            var index = 0
            while (index < count && iterator.hasNext()) {
                elements.add(ITH01Element().apply {
                    No = StringParsers.parseString(nextValueOrEmpty(iterator))
                    dscrCD = StringParsers.parseString(nextValueOrEmpty(iterator))
                    internalFlg = StringParsers.parseString(nextValueOrEmpty(iterator))
                    softLimitOverFlg = StringParsers.parseString(nextValueOrEmpty(iterator))
                })
                index++
            }
            elements
        } ?: listOf()

        // This value is read only after the element loop, so it is the value right after the last
        // element: for a body of 1, 2, a to h, K, the count is 2, there are two elements, and the
        // key is K.
        orderCheckKey = StringParsers.parseString(nextValueOrEmpty(iterator))
    }
}
