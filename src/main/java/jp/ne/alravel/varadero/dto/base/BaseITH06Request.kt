/*
 * Holds the PIN and order number for an ITH06 gateway request and turns them into an ordered list
 * of name/value pairs.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

/**
 * ITH06 要求の基底DTO
 */
@Suppress("unused", "UNUSED_PARAMETER")
abstract class BaseITH06Request(
) : Dto<BaseITH06Request>, GwRequest {
    override val gwRequestId = API_ID

    companion object {
        const val API_ID = "ITH06"
    }

    /** 取引暗証番号 */
    var pinNo: String? = null

    var orderNo1: String? = null

    override fun copyTo(model: BaseITH06Request) {
        model.pinNo = this.pinNo
        model.orderNo1 = this.orderNo1
    }

    /**
     * Both keys are always emitted in this order. A null field is sent as an empty string instead
     * of being left out.
     */
    override fun toGwRequestBody(): List<Pair<String,String>> {
        return mutableListOf(
            "pinNo" to (pinNo?.htsValue() ?: ""),
            "orderNo1" to (orderNo1?.htsValue() ?: "")
        )
    }

}
