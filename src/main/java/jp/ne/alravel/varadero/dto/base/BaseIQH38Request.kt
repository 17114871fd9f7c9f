/*
 * Abstract request for the gateway call with ID IQH38, carrying a single questionID. The value can
 * come from JSON through fillRequestFromJsonObject or be set directly, and toGwRequestBody turns
 * it into a single body pair.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

import org.json.JSONObject

abstract class BaseIQH38Request : Dto<BaseIQH38Request>, GwRequest {
    companion object {
        const val API_ID = "IQH38"
    }
    override val gwRequestId: String = API_ID

    var questionID: String? = null

    override fun copyTo(model: BaseIQH38Request) {
        model.questionID = this.questionID
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        val ret = mutableListOf<Pair<String, String>>()
        // A null questionID is still sent, as an empty string, so the body always holds exactly
        // one pair.
        ret += "questionID" to (
            this.questionID?.let {
                it.htsValue()
            } ?: ""
        )
        return ret
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // optString returns an empty string when the key is missing, so after this call questionID
        // is never null.
        this.questionID = json.optString("questionID")
    }
}
