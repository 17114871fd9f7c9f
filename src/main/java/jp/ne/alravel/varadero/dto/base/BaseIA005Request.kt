/*
 * Holds the branch code, account type and PIN for the IA005 gateway call, filled either by the
 * setters or from a JSONObject, and turns them into an ordered list of name/value pairs for the
 * request body; copyTo copies the three fields to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValueOrEmpty
import org.json.JSONObject

/**
 * Request model
 *
 */
abstract class BaseIA005Request : Dto<BaseIA005Request>, GwRequest {

    /**
     * 支店コード
     */
    var branchCD: String? = null

    /**
     * 口座タイプ
     */
    var accountCD: String? = null

    /**
     * 暗証番号
     */
    var pinNo: String? = null
        set(value) {
            field = value
        }

    override val gwRequestId: String = API_ID

    /**
     * optString gives an empty string for a missing key, so after this call the three fields are
     * non-null even when the JSON lacks them.
     */
    override fun fillRequestFromJsonObject(json: JSONObject) {
        branchCD = json.optString("branchCD")
        accountCD = json.optString("accountCD")
        pinNo = json.optString("pinNo")
    }

    /**
     * サンプルコード
     * { branchCD: String, <-- nonNull
     *   accountCD: String, <-- nonNull
     *   pinNo: String, <-- nonNull
     * }
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val list = mutableListOf<Pair<String, String>>()
        list.add("branchCD" to (this.branchCD?.htsValueOrEmpty() ?: ""))
        list.add("accountCD" to (this.accountCD?.htsValueOrEmpty() ?: ""))
        list.add("pinNo" to (this.pinNo?.htsValueOrEmpty() ?: ""))
        return list
    }

    override fun copyTo(model: BaseIA005Request) {
        model.branchCD = branchCD
        model.accountCD = accountCD
        model.pinNo = pinNo
    }

    companion object {
        //API番号
        const val API_ID = "IA005"
    }
}
