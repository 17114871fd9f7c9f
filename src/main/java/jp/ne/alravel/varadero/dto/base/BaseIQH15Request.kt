/*
 * Builds the gateway request with id IQH15 from six string fields. toGwRequestBody emits them as
 * name/value pairs in declaration order, and copyTo duplicates them onto another request.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIQH15Request: Dto<BaseIQH15Request>, GwRequest {
    /**
     * The id comes from the companion constant, so every subclass shares it.
     */
    override val gwRequestId = API_ID

    var code: String? = null
    var bidask: String? = null
    var reqn: String? = null
    var chartType: String? = null
    var fromDate: String? = null
    var fromTime: String? = null

    override fun copyTo(model: BaseIQH15Request) {
        model.code = code
        model.bidask = bidask
        model.reqn = reqn
        model.chartType = chartType
        model.fromDate = fromDate
        model.fromTime = fromTime
    }

    companion object {
        const val API_ID = "IQH15"
    }

    /**
     * All six pairs are always present, and a null field is sent with an empty value. For example,
     * with only code set, the body holds code followed by five pairs with empty values.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val __list = mutableListOf<Pair<String, String>>()
        __list.add("code" to code?.htsValue().orEmpty())
        __list.add("bidask" to bidask?.htsValue().orEmpty())
        __list.add("reqn" to reqn?.htsValue().orEmpty())
        __list.add("chartType" to chartType?.htsValue().orEmpty())
        __list.add("fromDate" to fromDate?.htsValue().orEmpty())
        __list.add("fromTime" to fromTime?.htsValue().orEmpty())
        return __list
    }
}
