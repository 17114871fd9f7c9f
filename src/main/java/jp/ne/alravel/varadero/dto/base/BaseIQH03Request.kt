/*
 * Holds the three IQH03 request fields. They can be filled from a JSON object, copied to another
 * instance, or written out as three name-value pairs for the gateway body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH03Request : Dto<BaseIQH03Request>, GwRequest {

    companion object {
        const val API_ID = "IQH03"
    }

    var msgTimeKbn: String? = null
    var contentKbn: String? = null
    var dispKbn: String? = null

    override val gwRequestId: String = API_ID

    override fun copyTo(model: BaseIQH03Request) {
        model.msgTimeKbn = this.msgTimeKbn
        model.contentKbn = this.contentKbn
        model.dispKbn = this.dispKbn
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {

        // org.json's optString returns an empty string for an absent key. After this call none of
        // the three fields is null, so each is sent through htsValue() rather than the empty
        // fallback.
        msgTimeKbn = json.optString("msgTimeKbn") //MESSAGE_TIME_KBN
        contentKbn = json.optString("contentKbn")
        dispKbn = json.optString("dispKbn") //DISP_KBN
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {

        val ret: MutableList<Pair<String, String>> = mutableListOf()

        ret.add("msgTimeKbn" to (msgTimeKbn?.htsValue() ?: ""))
        ret.add("contentKbn" to (contentKbn?.htsValue() ?: ""))
        ret.add("dispKbn" to (dispKbn?.htsValue() ?: ""))

        return ret
    }
}
