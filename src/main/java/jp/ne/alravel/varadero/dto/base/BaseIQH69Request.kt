/*
 * Holds the four search parameters of the IQH69 gateway request. It turns them into name–value
 * pairs for the request body in the order schMktcd, kubun, reqn, nextKey, sending an empty string
 * for a null field.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIQH69Request : Dto<BaseIQH69Request>, GwRequest {
    override val gwRequestId = API_ID

    var schMktcd: String? = null

    var kubun: String? = null

    var reqn: String? = null

    var nextKey: String? = null

    /**
     * Every field is copied, including nextKey, so a copy of the request sends the same nextKey
     * value.
     */
    override fun copyTo(model: BaseIQH69Request) {
        model.schMktcd = schMktcd
        model.kubun = kubun
        model.reqn = reqn
        model.nextKey = nextKey
    }


    override fun toGwRequestBody(): List<Pair<String, String>> {
        return mutableListOf<Pair<String, String>>().apply {
            add("schMktcd" to (schMktcd?.htsValue() ?: ""))
            add("kubun" to (kubun?.htsValue() ?: ""))
            add("reqn" to (reqn?.htsValue() ?: ""))
            add("nextKey" to (nextKey?.htsValue() ?: ""))
        }
    }

    companion object {
        const val API_ID = "IQH69"
    }

}
