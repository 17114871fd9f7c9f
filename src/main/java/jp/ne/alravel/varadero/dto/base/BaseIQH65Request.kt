/*
 * Holds the order number for the IQH65 gateway request. It emits the number as the single orderNo
 * pair of the request body, sending an empty string when the number is null.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIQH65Request : Dto<BaseIQH65Request>, GwRequest {
    override val gwRequestId = API_ID

    var orderNo: String? = null

    override fun copyTo(model: BaseIQH65Request) {
        model.orderNo = orderNo
    }


    override fun toGwRequestBody(): List<Pair<String, String>> {
        return mutableListOf<Pair<String, String>>().apply {
            add("orderNo" to (orderNo?.htsValue() ?: ""))
        }
    }

    companion object {
        const val API_ID = "IQH65"
    }

}
