/*
 * Request model for gateway call IAH07, which carries no parameters: the body it builds is an
 * empty list, JSON input goes to the inherited handler unchanged, and copying moves nothing.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest

import kotlin.Pair

import org.json.JSONObject

abstract class BaseIAH07Request: Dto<BaseIAH07Request>, GwRequest {
    override val gwRequestId = API_ID
    companion object {
        const val API_ID = "IAH07"
    }
    override fun fillRequestFromJsonObject(json: JSONObject) {
        super.fillRequestFromJsonObject(json)
    }
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val list: MutableList<Pair<String, String>> = mutableListOf()
        return list
    }
    override fun copyTo(model: BaseIAH07Request) {
    }
}
