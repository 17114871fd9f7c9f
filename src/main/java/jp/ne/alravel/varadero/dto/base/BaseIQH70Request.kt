/*
 * Holds the market code and kubun for the IQH70 gateway request. It emits them as name–value pairs
 * in that order for the request body, sending an empty string for a null field.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIQH70Request : Dto<BaseIQH70Request>, GwRequest {
    override val gwRequestId = API_ID

    var schMktcd: String? = null

    var kubun: String? = null

    /**
     * Both fields are copied onto the target, and the gwRequestId stays fixed to IQH70.
     */
    override fun copyTo(model: BaseIQH70Request) {
        model.schMktcd = schMktcd
        model.kubun = kubun
    }


    override fun toGwRequestBody(): List<Pair<String, String>> {
        return mutableListOf<Pair<String, String>>().apply {
            add("schMktcd" to (schMktcd?.htsValue() ?: ""))
            add("kubun" to (kubun?.htsValue() ?: ""))
        }
    }

    companion object {
        const val API_ID = "IQH70"
    }

}
