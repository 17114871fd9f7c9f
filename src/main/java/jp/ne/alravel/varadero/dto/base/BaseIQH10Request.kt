/*
 * Describes an IQH10 gateway request made of three optional string fields. They can be filled from
 * a JSON object, copied field by field into another instance, and turned into ordered key/value
 * pairs for the gateway body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

/** 保証金情報要求 */
abstract class BaseIQH10Request : Dto<BaseIQH10Request>, GwRequest {
    override val gwRequestId: String = API_ID

    /** 管理区分 */
    var adminKbn: String? = null

    /** 受渡区分 */
    var cleardKbn: String? = null

    var historyKbn: String? = null

    companion object {
        const val API_ID = "IQH10"
    }

    override fun copyTo(model: BaseIQH10Request) {
        model.adminKbn = adminKbn
        model.cleardKbn = cleardKbn
        model.historyKbn = historyKbn
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // optString returns a string even for a missing key, so after this call none of the three
        // fields is null.
        adminKbn = json.optString("adminKbn")
        cleardKbn = json.optString("cleardKbn")
        historyKbn = json.optString("historyKbn")
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        return ArrayList<Pair<String, String>>().apply {
            // A null field is sent as an empty value rather than dropped, so the body always
            // carries all three keys in this order.
            add("adminKbn" to (adminKbn?.htsValue() ?: ""))
            add("cleardKbn" to (cleardKbn?.htsValue() ?: ""))
            add("historyKbn" to (historyKbn?.htsValue() ?: ""))
        }
    }
}
