/*
 * Holds the header of one message: its number, title, display start time, display and content
 * codes, and whether and when it was viewed.
 */
package jp.ne.alravel.varadero.dto.base

import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseMessageDetail: Dto<BaseMessageDetail> {
    var msgNo: String? = null
    var msgTitle: String? = null
    var dispStartDtTm: String? = null
    var displayKbn: String? = null
    var contentKbn: String? = null
    var viewFlg: String? = null
    var viewDtTm: Date? = null

    /**
     * Copies all seven fields. viewDtTm is a shared Date, while dispStartDtTm stays a String.
     */
    override fun copyTo(model: BaseMessageDetail) {
        model.msgNo = msgNo
        model.msgTitle = msgTitle
        model.dispStartDtTm = dispStartDtTm
        model.displayKbn = displayKbn
        model.contentKbn = contentKbn
        model.viewFlg = viewFlg
        model.viewDtTm = viewDtTm
    }
}
