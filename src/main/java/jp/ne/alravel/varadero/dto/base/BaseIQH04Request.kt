/*
 * Holds the IQH04 gateway request, whose only value is msgNo, filled from JSON and rendered as the
 * gateway body.
 */
package jp.ne.alravel.varadero.dto.base

import java.util.ArrayList
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH04Request : Dto<BaseIQH04Request>, GwRequest {
    override val gwRequestId: String = API_ID

    @Suppress("unused")
    fun copyTo(o: Any) {
        copyTo(o as BaseIQH04Request)
    }

    override fun copyTo(model: BaseIQH04Request) {
        model.msgNo = msgNo
    }

    /** メッセージNo */
    var msgNo: String? = null

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // optString returns an empty string for a missing key, so msgNo becomes empty rather than
        // null.
        this.msgNo = json.optString("msgNo")
    }

    override fun toGwRequestBody(): List<Pair<String, String>> = ArrayList<Pair<String, String>>().apply {
        // A null msgNo is sent as an empty value, so the key is always present.
        add("msgNo" to (msgNo?.htsValue() ?: ""))
    }

    companion object {
        const val API_ID = "IQH04"
    }
}
