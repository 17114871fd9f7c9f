/*
 * Parses an ITH06 gateway response whose body carries one date field. fillGwResponse reads only
 * the first body value and ignores any values after it, and copyTo passes that date on without
 * commonData.
 */
package jp.ne.alravel.varadero.dto.base

import java.util.Date
import jp.ne.alravel.varadero.dao.http.ByteSplitter
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers.parseDate

/**
 * ITH06 応答の基底DTO
 */
@Suppress("unused", "UNUSED_PARAMETER")
abstract class BaseITH06Response(
) : Dto<BaseITH06Response>, GwResponse {

    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /** 有効日時 */
    var applyDtTm: Date? = null

    override fun copyTo(model: BaseITH06Response) {
        model.applyDtTm = this.applyDtTm
    }


    override fun fillGwResponse(body: List<String>) {
        val iter = body.iterator()

        // 有効日時
        applyDtTm = ByteSplitter.nextValueOrEmpty(iter).parseDate()
    }

}
