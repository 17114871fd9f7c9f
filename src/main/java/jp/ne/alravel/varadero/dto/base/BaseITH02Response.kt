/*
 * Fills a date, two flag strings and a key from a positional list of response strings, and copies
 * those four fields onto another instance without touching commonData.
 */
package jp.ne.alravel.varadero.dto.base

import java.util.Date
import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseITH02Response : Dto<BaseITH02Response>, GwResponse {
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    var applyTM: Date? = null
    var internalFlg: String? = null
    var softLimitOverFlg: String? = null
    var orderCheckKey: String? = null

    override fun copyTo(model: BaseITH02Response) {
        model.applyTM = applyTM
        model.internalFlg = internalFlg
        model.softLimitOverFlg = softLimitOverFlg
        model.orderCheckKey = orderCheckKey
    }

    override fun fillGwResponse(body: List<String>) {
        val iterator = body.iterator()

        // Position alone decides each field: the first value is parsed as a date and the next
        // three as strings. A body missing its leading value would shift every field by one.
        applyTM = StringParsers.parseDate(nextValueOrEmpty(iterator))
        internalFlg = StringParsers.parseString(nextValueOrEmpty(iterator))
        softLimitOverFlg = StringParsers.parseString(nextValueOrEmpty(iterator))
        orderCheckKey = StringParsers.parseString(nextValueOrEmpty(iterator))
    }
}
