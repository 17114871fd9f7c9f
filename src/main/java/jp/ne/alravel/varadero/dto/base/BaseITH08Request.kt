/*
 * Carries the PIN for an ITH08 gateway request, loaded from JSON and sent as a single name/value
 * pair.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

/**
 * ITH08 要求の基底DTO
 */
@Suppress("unused", "UNUSED_PARAMETER")
abstract class BaseITH08Request(
) : Dto<BaseITH08Request>, GwRequest {
    override val gwRequestId = API_ID

    companion object {
        const val API_ID = "ITH08"
    }

    /** 取引暗証番号 */
    var pinNo: String? = null

    override fun copyTo(model: BaseITH08Request) {
        model.pinNo = this.pinNo
    }

    /**
     * optString yields an empty string when pinNo is absent, so pinNo is non-null after this call
     * and toGwRequestBody then sends that empty string.
     */
    override fun fillRequestFromJsonObject(json: JSONObject ) {
        pinNo = json.optString("pinNo")
    }

    override fun toGwRequestBody(): List<Pair<String,String>> {
        return mutableListOf(
            "pinNo" to (pinNo?.htsValue() ?: "")
        )
    }

}
