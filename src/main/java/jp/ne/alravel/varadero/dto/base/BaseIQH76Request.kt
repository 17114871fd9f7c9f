/*
 * Holds the search parameters for the IQH76 gateway call and turns them into the ordered
 * name/value pairs of its request body. Callers set the four nullable fields, and gwRequestId
 * supplies the call identifier. toGwRequestBody then encodes each field, and copyTo copies all
 * four fields into another instance of this base type.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

abstract class BaseIQH76Request : Dto<BaseIQH76Request>, GwRequest {
    companion object {
        const val API_ID = "IQH76"
    }

    /**
     * 検索マーケットコード
     */
    var schMktcd: String? = null

    /**
     * 検索区分
     */
    var kubun: String? = null

    /**
     * 要求件数
     */
    var reqn: String? = null

    /**
     * 次のページKey
     */
    var nextKey: String? = null

    override val gwRequestId: String get() = API_ID

    override fun copyTo(model: BaseIQH76Request) {
        model.schMktcd = schMktcd
        model.kubun = kubun
        model.reqn = reqn
        model.nextKey = nextKey
    }


    override fun fillRequestFromJsonObject(json: JSONObject) {
        super.fillRequestFromJsonObject(json)
    }

    // htsValue() is applied to each value, and its result is what gets sent
    override fun toGwRequestBody(): List<Pair<String, String>> = mutableListOf<Pair<String, String>>().also {

        // A null field is sent as an empty string rather than left out, so the body always holds
        // these four keys in this order.
        it.add("schMktcd" to (schMktcd?.let { value -> value.htsValue() } ?: ""))
        it.add("kubun" to (kubun?.let { value -> value.htsValue() } ?: ""))
        it.add("reqn" to (reqn?.let { value -> value.htsValue() } ?: ""))
        it.add("nextKey" to (nextKey?.let { value -> value.htsValue() } ?: ""))
    }

}
