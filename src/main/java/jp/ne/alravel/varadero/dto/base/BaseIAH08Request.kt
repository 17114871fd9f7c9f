/*
 * Request model for gateway call IAH08 whose only parameter is uuID; toGwRequestBody emits it as a
 * single pair and copyTo passes it to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

import kotlin.Pair

import org.json.JSONObject

abstract class BaseIAH08Request: Dto<BaseIAH08Request>, GwRequest {
    override val gwRequestId = API_ID
    companion object {
        const val API_ID = "IAH08"
    }
    var uuID: String? = null
    override fun fillRequestFromJsonObject(json: JSONObject) {
        super.fillRequestFromJsonObject(json)
    }
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val list: MutableList<Pair<String, String>> = mutableListOf()
        // A null uuID is sent as an empty string, so the key is always present in the body.
        list.add("uuID" to (uuID?.htsValue() ?: ""))
        return list
    }
    override fun copyTo(model: BaseIAH08Request) {
        model.uuID = uuID
    }
}
