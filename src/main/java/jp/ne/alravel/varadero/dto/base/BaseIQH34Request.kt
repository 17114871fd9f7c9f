/*
 * Abstract request for the gateway call with ID IQH34; it holds no parameters, so copying and JSON
 * filling do nothing and the gateway body is always an empty list.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest

import org.json.JSONObject

abstract class BaseIQH34Request : Dto<BaseIQH34Request>, GwRequest {
    companion object {
        const val API_ID = "IQH34"
    }
    override val gwRequestId: String = API_ID

    override fun copyTo(model: BaseIQH34Request) {
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        val ret = mutableListOf<Pair<String, String>>()
        return ret
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
    }
}
