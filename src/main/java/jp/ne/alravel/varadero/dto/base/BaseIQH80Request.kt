/*
 * Holds five identifiers for the gateway's IQH80 call and serializes them into an ordered
 * key/value list for the HTTP request, with gwRequestId fixed to IQH80; copyTo duplicates all five
 * onto another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

// IQH80 全取引 Request Base.
// For HTTP Request to GW.
abstract class BaseIQH80Request : Dto<BaseIQH80Request>, GwRequest {
    companion object {
        const val API_ID = "IQH80"
    }

    override val gwRequestId: String
        get() = API_ID

    // data fields.
    // 支店コード
    var branchCD: String? = null

    // 口座コード
    var accountCD: String? = null

    // システム銘柄コード
    var thjcd: String? = null

    // ファンドコード
    var fcod: String? = null

    // 取引区分
    var tradeKbn: String? = null

    /**
     * All five keys are always present, in this fixed order, and a null field is sent with an
     * empty string value. For example, setting only branchCD and accountCD still yields five
     * pairs, three of them empty.
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val r = mutableListOf<Pair<String, String>>()
        // 支店コード
        r.add("branchCD" to (branchCD?.htsValue() ?: ""))
        // 口座コード
        r.add("accountCD" to (accountCD?.htsValue() ?: ""))
        // システム銘柄コード
        r.add("thjcd" to (thjcd?.htsValue() ?: ""))
        // ファンドコード
        r.add("fcod" to (fcod?.htsValue() ?: ""))
        // 取引区分
        r.add("tradeKbn" to (tradeKbn?.htsValue() ?: ""))

        return r
    }

    override fun copyTo(model: BaseIQH80Request) {
        model.branchCD = branchCD
        model.accountCD = accountCD
        model.thjcd = thjcd
        model.fcod = fcod
        model.tradeKbn = tradeKbn
    }
}
