/*
 * Holds the three identifiers sent to the gateway for IQH79 and turns them into an ordered list of
 * key/value pairs for the HTTP request; copyTo duplicates them onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

// IQH79 注文時情報 Request Base.
// For HTTP Request to GW.
abstract class BaseIQH79Request : Dto<BaseIQH79Request>, GwRequest {
    companion object {
        const val API_ID = "IQH79"
    }

    override val gwRequestId: String
        get() = API_ID

    // data fields.
    // 支店コード
    var branchCD: String? = null

    // 口座コード
    var accountCD: String? = null

    // (激特)注文番号
    var orderNo: String? = null

    /**
     * Every key is always emitted, in this fixed order, and a null field is sent as an empty
     * string rather than omitted.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val r = mutableListOf<Pair<String, String>>()
        // 支店コード
        r.add("branchCD" to (branchCD?.htsValue() ?: ""))
        // 口座コード
        r.add("accountCD" to (accountCD?.htsValue() ?: ""))
        // (激特)注文番号
        r.add("orderNo" to (orderNo?.htsValue() ?: ""))

        return r
    }

    override fun copyTo(model: BaseIQH79Request) {
        model.branchCD = branchCD
        model.accountCD = accountCD
        model.orderNo = orderNo
    }
}
