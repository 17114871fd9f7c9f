/*
 * Fills an ITH04 gateway response from a positional list of body values and copies the parsed
 * fields between instances. fillGwResponse consumes the values strictly in order: apply time,
 * internal flag, soft limit flag, order check key.
 */
package jp.ne.alravel.varadero.dto.base

import java.util.Date
import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers

abstract class BaseITH04Response : Dto<BaseITH04Response>, GwResponse {
    var applyTM: Date?=null
    var internalFlg: String?=null
    var softLimitOverFlg: String?=null
    var orderCheckKey: String?=null
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * commonData is not copied; only the four body fields move to the model.
     */
    override fun copyTo(model: BaseITH04Response) {
        model.applyTM = this.applyTM
        model.internalFlg = this.internalFlg
        model.softLimitOverFlg = this.softLimitOverFlg
        model.orderCheckKey = this.orderCheckKey
    }

    /**
     * The body's order must match the read order, because each field takes the next value from one
     * shared iterator.
     */
    override fun fillGwResponse(body: List<String>) {
        val iter = body.iterator()
        applyTM = StringParsers.parseDate(iter.nextValueOrEmpty())
        internalFlg = StringParsers.nonEmptyOrNull(iter.nextValueOrEmpty())
        softLimitOverFlg = StringParsers.nonEmptyOrNull(iter.nextValueOrEmpty())
        orderCheckKey = StringParsers.nonEmptyOrNull(iter.nextValueOrEmpty())
    }

}
