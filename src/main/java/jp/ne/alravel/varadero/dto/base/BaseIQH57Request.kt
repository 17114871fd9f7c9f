/*
 * Builds the gateway request IQH57 from four optional strings, and copyTo passes them to another
 * instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

import kotlin.Pair

abstract class BaseIQH57Request : Dto<BaseIQH57Request>, GwRequest {
    var code: String? = null
    var reqn: String? = null
    var chartType: String? = null
    var from: String? = null

    // GwRequest
    override val gwRequestId: String
        get() = API_ID

    override fun toGwRequestBody(): List<Pair<String, String>> {
        // The body always has four pairs, in the order code, reqn, chartType, from; a null field
        // is sent as an empty value.
        val list = mutableListOf<Pair<String, String>>()
        list.add(Pair("code", code?.htsValue() ?: ""))
        list.add(Pair("reqn", reqn?.htsValue() ?: ""))
        list.add(Pair("chartType", chartType?.htsValue() ?: ""))
        list.add(Pair("from", from?.htsValue() ?: ""))
        return list
    }

    override fun copyTo(model: BaseIQH57Request) {
        model.code = code
        model.reqn = reqn
        model.chartType = chartType
        model.from = from
    }

    companion object {
        const val API_ID = "IQH57"
    }
}
