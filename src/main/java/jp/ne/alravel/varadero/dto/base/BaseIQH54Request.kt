/*
 * Carries the single IQH54 query parameter, the search span kind, from JSON input to a gateway
 * request body: fillRequestFromJsonObject reads it, copyTo duplicates it, and toGwRequestBody
 * emits it as a name-value pair.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

import org.json.JSONObject

/** 出庫・移管状況照会 (IQH54) */
abstract class BaseIQH54Request : Dto<BaseIQH54Request>, GwRequest {

    override val gwRequestId: String = API_ID

    var searchSpanKbn: String? = null   // 照会期間区分

    fun copyTo(o: Any?) = copyTo(o as BaseIQH54Request)

    override fun copyTo(model: BaseIQH54Request) {
        model.searchSpanKbn = searchSpanKbn
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        // optString returns a non-null string even when the key is absent, so the field is not
        // null after this call.
        searchSpanKbn     = json.optString("searchSpanKbn")
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {
        val params = mutableListOf<Pair<String, String>>()

        var value = searchSpanKbn
        if (value != null) {
            // result is not used; the value is sent unchanged
            value.htsValue()
        } else {
            value = ""
        }

        // The key comes from the property name, so the body holds exactly one pair named
        // searchSpanKbn, with an empty value when the field was null.
        params.add(BaseIQH54Request::searchSpanKbn.name to value)

        return params
    }

    companion object {
        const val    API_ID = "IQH54"
    }
}
