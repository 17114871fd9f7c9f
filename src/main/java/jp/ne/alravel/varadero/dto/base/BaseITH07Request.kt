/*
 * Builds an ITH07 gateway request from a cash amount and a bank number. The values can be loaded
 * from a JSON object and are sent as two ordered name/value pairs.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

/**
 * ITH07 要求の基底DTO
 */
@Suppress("unused", "UNUSED_PARAMETER")
abstract class BaseITH07Request(
) : Dto<BaseITH07Request>, GwRequest {
    override val gwRequestId = API_ID

    companion object {
        const val API_ID = "ITH07"
    }

    /** inCashAmt */
    var inCashAmt: String? = null

    /** bankNo */
    var bankNo: String? = null

    override fun copyTo(model: BaseITH07Request) {
        model.inCashAmt = this.inCashAmt
        model.bankNo = this.bankNo
    }

    override fun toGwRequestBody(): List<Pair<String,String>> {
        return mutableListOf(
            "inCashAmt" to (inCashAmt?.htsValue() ?: ""),
            "bankNo" to (bankNo?.htsValue() ?: "")
        )
    }

    /**
     * With org.json, optString returns an empty string for a missing key, so after this call both
     * fields are non-null even when the JSON lacks them.
     */
    override fun fillRequestFromJsonObject(json: JSONObject ) {
        inCashAmt = json.optString("inCashAmt")
        bankNo = json.optString("bankNo")
    }
}
