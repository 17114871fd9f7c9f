/*
 * Builds the gateway request with id IQH14 from five string fields. Callers set the fields, then
 * toGwRequestBody turns them into ordered name/value pairs, one per field. copyTo duplicates the
 * fields onto another request.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIQH14Request: Dto<BaseIQH14Request>, GwRequest {
    /**
     * The id comes from the companion constant, so every subclass sends the same id.
     */
    override val gwRequestId = API_ID

    var thjcd: String? = null
    var scod: String? = null
    var reqn: String? = null
    var chartType: String? = null
    var from: String? = null

    override fun copyTo(model: BaseIQH14Request) {
        model.thjcd = thjcd
        model.scod = scod
        model.reqn = reqn
        model.chartType = chartType
        model.from = from
    }

    companion object {
        const val API_ID = "IQH14"
    }

    /**
     * Every field is emitted even when it is null, so the body always has five pairs in this fixed
     * order. A null field yields an empty value, because orEmpty replaces the null that the safe
     * call produces.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val __list = mutableListOf<Pair<String, String>>()
        __list.add("thjcd" to thjcd?.htsValue().orEmpty())
        __list.add("scod" to scod?.htsValue().orEmpty())
        __list.add("reqn" to reqn?.htsValue().orEmpty())
        __list.add("chartType" to chartType?.htsValue().orEmpty())
        __list.add("from" to from?.htsValue().orEmpty())
        return __list
    }
}
