/*
 * Request model for gateway call IAH09 carrying two new password fields, device details and uuID.
 * fillRequestFromJsonObject loads all seven from JSON, toGwRequestBody turns them into ordered
 * key/value pairs, and copyTo passes them to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

import kotlin.Pair

import org.json.JSONObject

abstract class BaseIAH09Request: Dto<BaseIAH09Request>, GwRequest {
    override val gwRequestId = API_ID
    companion object {
        const val API_ID = "IAH09"
    }
    var newPasswd1: String? = null
    var newPasswd2: String? = null
    var appKbn: String? = null
    var deviceType: String? = null
    var deviceToken: String? = null
    var universalLinks: String? = null
    var uuID: String? = null
    /**
     * Unlike the IAH07 and IAH08 requests, this does not call the inherited handler. org.json
     * optString never returns null, and it returns an empty string for an absent key, so after
     * this call no field is null.
     */
    override fun fillRequestFromJsonObject(json: JSONObject) {
        newPasswd1 = json.optString("newPasswd1")
        newPasswd2 = json.optString("newPasswd2")
        appKbn = json.optString("appKbn")
        deviceType = json.optString("deviceType")
        deviceToken = json.optString("deviceToken")
        universalLinks = json.optString("universalLinks")
        uuID = json.optString("uuID")
    }
    override fun toGwRequestBody(): List<Pair<String, String>> {
        // Pairs are added in a fixed order matching the fields, and any null value is sent as an
        // empty string.
        val list: MutableList<Pair<String, String>> = mutableListOf()
        list.add("newPasswd1" to (newPasswd1?.htsValue() ?: ""))
        list.add("newPasswd2" to (newPasswd2?.htsValue() ?: ""))
        list.add("appKbn" to (appKbn?.htsValue() ?: ""))
        list.add("deviceType" to (deviceType?.htsValue() ?: ""))
        list.add("deviceToken" to (deviceToken?.htsValue() ?: ""))
        list.add("universalLinks" to (universalLinks?.htsValue() ?: ""))
        list.add("uuID" to (uuID?.htsValue() ?: ""))
        return list
    }
    override fun copyTo(model: BaseIAH09Request) {
        model.newPasswd1 = newPasswd1
        model.newPasswd2 = newPasswd2
        model.appKbn = appKbn
        model.deviceType = deviceType
        model.deviceToken = deviceToken
        model.universalLinks = universalLinks
        model.uuID = uuID
    }
}
