/*
 * Holds the three string fields of the IAH03 request body and converts them in three ways: from a
 * JSON object, to another instance via copyTo, and into the ordered key/value list sent under
 * API_ID. The fields are mutable vars with no checks, so callers set them before the body is
 * built.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import kotlin.Pair
import org.json.JSONObject

/**
 * IAH03　【暗証番号変更】　リクエスト
 * 暗証番号変更(IAH03)      リクエストBODY部
 */
abstract class BaseIAH03Request : Dto<BaseIAH03Request>, GwRequest {

    var oldPinNo: String? = null
    var newPinNo: String? = null
    var newPinNo2: String? = null

    companion object {
      const val API_ID = "IAH03"
    }

    override val gwRequestId: String =
        API_ID

    fun copyTo(model: Any) = copyTo(model as BaseIAH03Request)
    override fun copyTo(model: BaseIAH03Request) {
        model.oldPinNo = this.oldPinNo
        model.newPinNo = this.newPinNo
        model.newPinNo2 = this.newPinNo2
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // A missing key yields an empty string from optString, so no field stays null after this
        // call.
        this.oldPinNo = json.optString("oldPinNo")
        this.newPinNo = json.optString("newPinNo")
        this.newPinNo2 = json.optString("newPinNo2")
    }

    /**
     * Always three pairs, in the order oldPinNo, newPinNo, newPinNo2; a null value, or a null
     * htsValue result, becomes an empty string.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> = ArrayList<Pair<String, String>>().apply {
        add("oldPinNo" to this@BaseIAH03Request.oldPinNo.let {
            if (it != null) {
                it.htsValue() ?: ""
            } else {
                ""
            }
        })
        add("newPinNo" to this@BaseIAH03Request.newPinNo.let {
            if (it != null) {
                it.htsValue() ?: ""
            } else {
                ""
            }
        })
        add("newPinNo2" to this@BaseIAH03Request.newPinNo2.let {
            if (it != null) {
                it.htsValue() ?: ""
            } else {
                ""
            }
        })
    }
}
