/*
 * Builds the "IQH51" gateway request from four optional codes: branch, account, dscrCD and market.
 * copyTo copies all four onto another instance, and toGwRequestBody emits them as four name/value
 * pairs in fixed order.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONObject

@Suppress("SpellCheckingInspection", "unused", "HardCodedStringLiteral", "unused_parameter")
abstract class BaseIQH51Request : Dto<BaseIQH51Request>, GwRequest {
    companion object { const val API_ID = "IQH51" }

    override val gwRequestId: String = API_ID

    // 支店コード [request]
    var branchCD: String? = null

    // 口座コード [request]
    var accountCD: String? = null

    // dscrCD コード [request]
    var dscrCD: String? = null

    // 市場コード [request]
    var marketCD: String? = null

    /**
     * Copies all four codes. A new property must be added here and in toGwRequestBody to survive a
     * copy and reach the gateway.
     */
    override fun copyTo(model : BaseIQH51Request) {
        model.branchCD = branchCD
        model.accountCD = accountCD
        model.dscrCD = dscrCD
        model.marketCD = marketCD
    }

    override fun fillRequestFromJsonObject(json: JSONObject) {
        super.fillRequestFromJsonObject(json)
    }

    // Values are passed through htsValue() and then sent unchanged
    override fun toGwRequestBody(): List<Pair<String, String>> =
        mutableListOf<Pair<String, String>>().apply {
            // A null code becomes an empty string, so each key is always sent and the list always
            // has exactly four entries.
            add("branchCD" to (this@BaseIQH51Request.branchCD?.let { it.htsValue() } ?: ""))
            add("accountCD" to (this@BaseIQH51Request.accountCD?.let { it.htsValue() } ?: ""))
            add("dscrCD" to (this@BaseIQH51Request.dscrCD?.let { it.htsValue() } ?: ""))
            add("marketCD" to (this@BaseIQH51Request.marketCD?.let { it.htsValue() } ?: ""))
        }
}
