/*
 * Holds the four string fields of the IAH02 request body and moves them between three forms: a
 * JSON object read by fillRequestFromJsonObject, another instance via copyTo, and the ordered
 * key/value list built by toGwRequestBody. The gwRequestId of every instance is API_ID. The fields
 * are plain mutable vars with no checks, so callers may set them directly or fill them from JSON
 * before the body is built.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import kotlin.Pair
import org.json.JSONObject

/**
 * IAH02　【パスワード変更】　リクエスト
 * パスワード変更(IAH02)      リクエストBODY部
 */
abstract class BaseIAH02Request : Dto<BaseIAH02Request>, GwRequest {

    var oldPasswd: String? = null
    var newPasswd1: String? = null
    var newPasswd2: String? = null
    var pinNo: String? = null

    companion object {
      const val API_ID = "IAH02"
    }

    override val gwRequestId: String =
        API_ID

    /**
     * Untyped entry point that casts and delegates to the typed copyTo; a model of any other type
     * throws ClassCastException.
     */
    fun copyTo(model: Any) = copyTo(model as BaseIAH02Request)
    override fun copyTo(model: BaseIAH02Request) {
        model.oldPasswd = this.oldPasswd
        model.newPasswd1 = this.newPasswd1
        model.newPasswd2 = this.newPasswd2
        model.pinNo = this.pinNo
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // optString returns an empty string, not null, for a missing key, so after this call no
        // field is null.
        this.oldPasswd = json.optString("oldPasswd")
        this.newPasswd1 = json.optString("newPasswd1")
        this.newPasswd2 = json.optString("newPasswd2")
        this.pinNo = json.optString("pinNo")
    }

    /**
     * Entries come out in the fixed order oldPasswd, newPasswd1, newPasswd2, pinNo, so the list
     * always has four pairs; a null field, or one whose htsValue result is null, is sent as an
     * empty string.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> = ArrayList<Pair<String, String>>().apply {
        add("oldPasswd" to this@BaseIAH02Request.oldPasswd.let {
            if (it != null) {
                it.htsValue() ?: ""
            } else {
                ""
            }
        })
        add("newPasswd1" to this@BaseIAH02Request.newPasswd1.let {
            if (it != null) {
                it.htsValue() ?: ""
            } else {
                ""
            }
        })
        add("newPasswd2" to this@BaseIAH02Request.newPasswd2.let {
            if (it != null) {
                it.htsValue() ?: ""
            } else {
                ""
            }
        })
        add("pinNo" to this@BaseIAH02Request.pinNo.let {
            if (it != null) {
                it.htsValue() ?: ""
            } else {
                ""
            }
        })
    }
}
