/*
 * Defines the five nullable fields of an ITH01 gateway request, renders them as ordered name/value
 * pairs for the body, and copies them onto another instance; the request identifier comes from the
 * companion constant.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

/**
 * ITH01 のリクエストDTO
 */
abstract class BaseITH01Request : GwRequest, Dto<BaseITH01Request> {

    override val gwRequestId: String = API_ID

    /** 支店コード */
    var branchCD: String? = null

    /** 口座番号 */
    var accountCD: String? = null

    /** PIN番号 */
    var pinNo: String? = null

    /** 判定方式 */
    var methodKbn: String? = null

    /** 注文チェックkey */
    var orderCheckKey: String? = null

    /**
     * Always returns five pairs in field order; a null field is sent as an empty string instead of
     * going through htsValue.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        // null の項目は変換せず空文字で送る
        return arrayListOf(
            "branchCD" to branchCD?.htsValue().orEmpty(),
            "accountCD" to accountCD?.htsValue().orEmpty(),
            "pinNo" to pinNo?.htsValue().orEmpty(),
            "methodKbn" to methodKbn?.htsValue().orEmpty(),
            "orderCheckKey" to orderCheckKey?.htsValue().orEmpty()
       )
    }

    fun copyTo(o: Any) {
        copyTo(o as BaseITH01Request)
    }

    /** 自身の値をモデルオブジェクトへコピーする */
    override fun copyTo(model: BaseITH01Request) {
// Overwrites all five model fields, nulls included.
model.branchCD = this.branchCD
model.accountCD = this.accountCD
model.pinNo = this.pinNo
model.methodKbn = this.methodKbn
model.orderCheckKey = this.orderCheckKey

    }

    companion object {
        const val API_ID: String = "ITH01"
    }

}
