/*
 * Contract for gateway requests: an ID, the body as key-value pairs, and an optional hook for
 * filling the request from JSON.
 */
package jp.ne.alravel.varadero.dto

import org.json.JSONObject

interface GwRequest {
    val gwRequestId: String

    fun fillRequestFromJsonObject(json: JSONObject) {
        // デフォルト実装
    }

    fun toGwRequestBody(): List<Pair<String, String>>
}
