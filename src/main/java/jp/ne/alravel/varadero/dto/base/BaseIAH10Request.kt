/*
 * Holds eight string fields for the IAH10 gateway request. fillRequestFromJsonObject fills them
 * from a JSON object, and copyTo duplicates them onto another instance. toGwRequestBody turns them
 * into an ordered list of key/value pairs for the gateway body.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIAH10Request : Dto<BaseIAH10Request>, GwRequest {

    /**
     * Taken from the companion's API_ID, so the request id and the constant always hold the same
     * value.
     */
    override val gwRequestId = API_ID

    /**
     * 旧PINNO
     */
    var oldPinNo: String? = null

    /**
     * 新PINNO1
     */
    var newPinNo1: String? = null

    /**
     * 新PINNO2
     */
    var newPinNo2: String? = null

    /**
     * アプリ区分
     */
    var appKbn: String? = null

    /**
     * デバイス種類
     */
    var deviceType: String? = null

    /**
     * デバイストークン
     */
    var deviceToken: String? = null

    /**
     * ユニバーサルリンク
     */
    var universalLinks: String? = null

    /**
     * UUID
     */
    var uuID: String? = null

    override fun copyTo(model: BaseIAH10Request): Unit {
        model.oldPinNo = this.oldPinNo
        model.newPinNo1 = this.newPinNo1
        model.newPinNo2 = this.newPinNo2
        model.appKbn = this.appKbn
        model.deviceType = this.deviceType
        model.deviceToken = this.deviceToken
        model.universalLinks = this.universalLinks
        model.uuID = this.uuID
    }

    /**
     * optString returns an empty string for a missing key, so after this call every field is
     * non-null, even when the JSON lacks it.
     */
    override fun fillRequestFromJsonObject(json: JSONObject) {
        oldPinNo = json.optString("oldPinNo")
        newPinNo1 = json.optString("newPinNo1")
        newPinNo2 = json.optString("newPinNo2")
        appKbn = json.optString("appKbn")
        deviceType = json.optString("deviceType")
        deviceToken = json.optString("deviceToken")
        universalLinks = json.optString("universalLinks")
        uuID = json.optString("uuID")
    }

    /**
     * Always returns exactly eight pairs in the order listed, with every key present. A field that
     * is null, or one whose htsValue gives null, is sent with an empty value. Example: deviceToken
     * = null yields the pair deviceToken to an empty string.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val body = mutableListOf<Pair<String, String>>()
        body.add(
            "oldPinNo" to (oldPinNo?.let { it.htsValue() ?: "" } ?: "")
        )
        body.add(
            "newPinNo1" to (newPinNo1?.let { it.htsValue() ?: "" } ?: "")
        )
        body.add(
            "newPinNo2" to (newPinNo2?.let { it.htsValue() ?: "" } ?: "")
        )
        body.add(
            "appKbn" to (appKbn?.let { it.htsValue() ?: "" } ?: "")
        )
        body.add(
            "deviceType" to (deviceType?.let { it.htsValue() ?: "" } ?: "")
        )
        body.add(
            "deviceToken" to (deviceToken?.let { it.htsValue() ?: "" } ?: "")
        )
        body.add(
            "universalLinks" to (universalLinks?.let { it.htsValue() ?: "" } ?: "")
        )
        body.add(
            "uuID" to (uuID?.let { it.htsValue() ?: "" } ?: "")
        )
        return body
    }

    companion object {
        const val API_ID = "IAH10"
    }
}
