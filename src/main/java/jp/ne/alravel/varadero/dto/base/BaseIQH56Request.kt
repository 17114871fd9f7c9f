/*
 * Carries orderNo and pinNo for the gateway request IQH56, loads them from JSON and turns them
 * into the request body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

import kotlin.Pair

import org.json.JSONObject

abstract class BaseIQH56Request: Dto<BaseIQH56Request>, GwRequest {
    var orderNo: String? = null
    var pinNo: String? = null

    // GwRequest
    override val gwRequestId: String
    get() = API_ID
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val list = mutableListOf<Pair<String, String>>()
        // Pairs are added in a fixed order, orderNo then pinNo; a null field is sent as an empty
        // value, not left out.
        list.add(Pair("orderNo", orderNo?.htsValue() ?: ""))
        list.add(Pair("pinNo", pinNo?.htsValue() ?: ""))
        return list
    }
    override fun fillRequestFromJsonObject(json: JSONObject) {
        // optString returns an empty string for a missing key, so both fields are non-null after
        // this call.
        orderNo = json.optString("orderNo")
        pinNo = json.optString("pinNo")
    }

    override fun copyTo(model: BaseIQH56Request) {
        model.orderNo = orderNo
        model.pinNo = pinNo
    }

    companion object {
        const val API_ID = "IQH56"
    }
}
