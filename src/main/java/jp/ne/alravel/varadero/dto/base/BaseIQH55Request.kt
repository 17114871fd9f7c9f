/*
 * Marks a gateway request with the id IQH55 and sends it with no body pairs; the class has no
 * fields, so filling from JSON and copyTo change nothing.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest

import kotlin.Pair

import org.json.JSONObject

abstract class BaseIQH55Request: Dto<BaseIQH55Request>, GwRequest {

    // GwRequest
    override val gwRequestId: String
    get() = API_ID
    override fun toGwRequestBody(): List<Pair<String, String>> {
        return mutableListOf()
    }
    override fun fillRequestFromJsonObject(json: JSONObject) {

    }

    override fun copyTo(model: BaseIQH55Request) {
    }

    companion object {
        const val API_ID = "IQH55"
    }
}
