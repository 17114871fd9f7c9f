/*
 * Builds the parameter list for the "IQH50" gateway request. Paging values, a cache ID, flag
 * strings and sort keys are held as nullable properties. copyTo copies them field by field, and
 * toGwRequestBody flattens them into ordered name/value pairs. JSON filling is left entirely to
 * the inherited implementation.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.intToString
import org.json.JSONObject

@Suppress("SpellCheckingInspection", "unused", "HardCodedStringLiteral", "unused_parameter")
abstract class BaseIQH50Request : Dto<BaseIQH50Request>, GwRequest {
    /**
     * API_ID is a compile-time constant, so the identifier can be read without an instance, and
     * gwRequestId reports it for every instance.
     */
    companion object { const val API_ID = "IQH50" }

    override val gwRequestId: String = API_ID

    // 表示件数 [request]
    var number: Int? = null

    // 表示開始位置 [request]
    var startIndex: Int? = null

    // キャッシュID [request]
    var cacheId: String? = null

    var sysmrg_flg: String? = null

    var gnlmrg_u_flg: String? = null

    var gnlmrg_s_flg: String? = null

    var gnlmrg_d_flg: String? = null

    var stock_flg: String? = null

    var preshort_flg: String? = null

    var sortTrrate: String? = null

    var sortPreshort: String? = null

    var sortPreday: String? = null

    /**
     * Assigns all twelve properties onto the target. A property added to the class must also be
     * added here and in toGwRequestBody, or it is lost on copy and never sent.
     */
    override fun copyTo(model : BaseIQH50Request) {
        model.number = number
        model.startIndex = startIndex
        model.cacheId = cacheId
        model.sysmrg_flg = sysmrg_flg
        model.gnlmrg_u_flg = gnlmrg_u_flg
        model.gnlmrg_s_flg = gnlmrg_s_flg
        model.gnlmrg_d_flg = gnlmrg_d_flg
        model.stock_flg = stock_flg
        model.preshort_flg = preshort_flg
        model.sortTrrate = sortTrrate
        model.sortPreshort = sortPreshort
        model.sortPreday = sortPreday
    }

    /**
     * Only delegates to the inherited default, so how these properties are set from JSON depends
     * entirely on that default.
     */
    override fun fillRequestFromJsonObject(json: JSONObject) {
        super.fillRequestFromJsonObject(json)
    }

    // String values are sent as the result of htsValue()
    override fun toGwRequestBody(): List<Pair<String, String>> =
        mutableListOf<Pair<String, String>>().apply {
            // Integers go through intToString(), and a null value yields an empty string rather
            // than omitting the pair. The list therefore always holds twelve entries in
            // declaration order. For example, number=20 with startIndex=null gives ("number",
            // intToString of 20) followed by ("startIndex", "").
            add("number" to (this@BaseIQH50Request.number?.let { it.intToString() } ?: ""))
            add("startIndex" to (this@BaseIQH50Request.startIndex?.let { it.intToString() } ?: ""))
            add("cacheId" to (this@BaseIQH50Request.cacheId?.let { it.htsValue() } ?: ""))
            add("sysmrg_flg" to (this@BaseIQH50Request.sysmrg_flg?.let { it.htsValue() } ?: ""))
            add("gnlmrg_u_flg" to (this@BaseIQH50Request.gnlmrg_u_flg?.let { it.htsValue() } ?: ""))
            add("gnlmrg_s_flg" to (this@BaseIQH50Request.gnlmrg_s_flg?.let { it.htsValue() } ?: ""))
            add("gnlmrg_d_flg" to (this@BaseIQH50Request.gnlmrg_d_flg?.let { it.htsValue() } ?: ""))
            add("stock_flg" to (this@BaseIQH50Request.stock_flg?.let { it.htsValue() } ?: ""))
            add("preshort_flg" to (this@BaseIQH50Request.preshort_flg?.let { it.htsValue() } ?: ""))
            add("sortTrrate" to (this@BaseIQH50Request.sortTrrate?.let { it.htsValue() } ?: ""))
            add("sortPreshort" to (this@BaseIQH50Request.sortPreshort?.let { it.htsValue() } ?: ""))
            add("sortPreday" to (this@BaseIQH50Request.sortPreday?.let { it.htsValue() } ?: ""))
        }
}
