/*
 * Reads the IQH04 gateway response, eight positional string values, into properties and lets them
 * be copied onto another instance or turned into JSON. fillGwResponse, copyTo and toJsonObject
 * list the same eight properties, so adding, removing or reordering a field must be done in all
 * three.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH04Response : Dto<BaseIQH04Response>, GwResponse {
    /**
     * Starts as the EMPTY instance; copyTo does not carry it over.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

        @Suppress("unused")
    fun copyTo(o: Any) {
        // An argument that is not a BaseIQH04Response makes the cast throw ClassCastException.
        copyTo(o as BaseIQH04Response)
    }

    override fun copyTo(model: BaseIQH04Response) {
        model.msgNo = msgNo
        model.msgTitle = msgTitle
        model.msgDetails = msgDetails
        model.dispStartDtTm = dispStartDtTm
        model.displayKbn = displayKbn
        model.contentKbn = contentKbn
        model.viewFlg = viewFlg
        model.viewDtTm = viewDtTm
    }

    /** メッセージNo */
    var msgNo: String? = null

    /** メッセージタイトル */
    var msgTitle: String? = null

    /** メッセージ詳細 */
    var msgDetails: String? = null

    /** 掲載開始日時 */
    var dispStartDtTm: String? = null

    /** 表示区分 */
    var displayKbn: String? = null

    /** 内容区分 */
    var contentKbn: String? = null

    /** 閲覧フラグ */
    var viewFlg: String? = null

    /** 閲覧日時 */
    var viewDtTm: String? = null

    override fun fillGwResponse(body: List<String>) {
        // Values are taken in body order from one iterator, so the line order below is the wire
        // order.
        val iterator = body.iterator()
        msgNo = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        msgTitle = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        msgDetails = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        // dispStartDtTm and viewDtTm stay raw strings here, unlike the IQH03 message list, where
        // viewDtTm goes through StringParsers.parseDate.
        dispStartDtTm = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        displayKbn = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        contentKbn = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        viewFlg = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
        viewDtTm = StringParsers.nonEmptyOrNull(iterator.nextValueOrEmpty())
    }

    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super.fillGwResponseOnNoDataError(request, body)
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
    }

    /**
     * A null property passes null to org.json's put, so its key is omitted rather than written as
     * null.
     */
    override fun toJsonObject(): JSONObject =
        JSONObject().apply{
            this.put("msgNo", msgNo?.htsValue())
            this.put("msgTitle", msgTitle?.htsValue())
            this.put("msgDetails", msgDetails?.htsValue())
            this.put("dispStartDtTm", dispStartDtTm?.htsValue())
            this.put("displayKbn", displayKbn?.htsValue())
            this.put("contentKbn", contentKbn?.htsValue())
            this.put("viewFlg", viewFlg?.htsValue())
            this.put("viewDtTm", viewDtTm?.htsValue())
        }
}
