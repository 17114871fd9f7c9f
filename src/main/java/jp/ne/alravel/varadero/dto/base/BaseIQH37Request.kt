/*
 * Abstract request for the gateway call with ID IQH37; it has no parameters, so copyTo and
 * fillRequestFromJsonObject do nothing and toGwRequestBody always returns an empty list.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest

import org.json.JSONObject

abstract class BaseIQH37Request : Dto<BaseIQH37Request>, GwRequest {
    companion object {
        const val API_ID = "IQH37"
    }
    override val gwRequestId: String = API_ID

    override fun copyTo(model: BaseIQH37Request) {
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        val ret = mutableListOf<Pair<String, String>>()
        return ret
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
    }
}
