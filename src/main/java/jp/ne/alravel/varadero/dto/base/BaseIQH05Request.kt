/*
 * Builds the gateway request for API ID "IQH05". Its single field, msgNo, can be filled from JSON,
 * copied into another instance, or turned into the name/value pair that makes up the gateway body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsString
import org.json.JSONObject

abstract class BaseIQH05Request : Dto<BaseIQH05Request>, GwRequest {
    companion object {
        const val API_ID = "IQH05"
    }

    override val gwRequestId: String = API_ID

    open var msgNo: String? = null


    fun copyTo(model: Any) = copyTo(model as BaseIQH05Request)
    override fun copyTo(model: BaseIQH05Request) {
        model.msgNo = msgNo
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // optString gives an empty string, not null, when the key is absent, so msgNo is non-null
        // after this call.
        msgNo = json.optString("msgNo")
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        val data: MutableList<Pair<String, String>> = mutableListOf()
        data.add("msgNo" to (msgNo?.htsString ?: ""))
        return data
    }
}
