/*
 * Builds the form body for the gateway request whose ID is "IQH49". Callers set twelve nullable
 * fields covering sort, search, market, account, refund display, trade price and date, display
 * mode and paging range. copyTo moves those fields between instances, and toGwRequestBody flattens
 * them into an ordered list of name/value pairs, so every field is sent in a fixed order even when
 * it is unset.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.intToString

abstract class BaseIQH49Request : Dto<BaseIQH49Request>, GwRequest {
    /**
     * Every subclass instance reports the same gateway ID, API_ID, and copyTo never touches it
     * because it is fixed.
     */
    override val gwRequestId: String = API_ID

    var sortTerm: String? = null

    var sortOrder: String? = null

    var searchDscrCD: String? = null

    var searchOption: String? = null

    var marketCD: String? = null

    var spAccKbn: String? = null

    var refundKbnDisp: String? = null

    var qotTradePrice: String? = null

    var qotTradeDT: String? = null

    var dispKbn: String? = null

    var pagingFrom: Int? = null

    var pagingTo: Int? = null

    /**
     * This untyped overload casts o to BaseIQH49Request, so any other type throws
     * ClassCastException, and then delegates to the typed copyTo.
     */
    fun copyTo(o: Any) {
        copyTo(o as BaseIQH49Request)
    }

    /**
     * Overwrites all twelve request fields on model, nulls included, so model ends up mirroring
     * this request exactly.
     */
    override fun copyTo(model: BaseIQH49Request) {
        model.sortTerm = sortTerm
        model.sortOrder = sortOrder
        model.searchDscrCD = searchDscrCD
        model.searchOption = searchOption
        model.marketCD = marketCD
        model.spAccKbn = spAccKbn
        model.refundKbnDisp = refundKbnDisp
        model.qotTradePrice = qotTradePrice
        model.qotTradeDT = qotTradeDT
        model.dispKbn = dispKbn
        model.pagingFrom = pagingFrom
        model.pagingTo = pagingTo
    }

    /**
     * Returns a new list of exactly twelve pairs in declaration order, and a null field still
     * sends its key with "". For example, pagingFrom = 1 and pagingTo = null give the intToString
     * form of 1 and then ("pagingTo", "").
     */
    override fun toGwRequestBody(): List<Pair<String, String>> {
        val formData = mutableListOf<Pair<String, String>>()
        // htsValue is called on each non-null value; the value itself is sent unchanged
        formData.add("sortTerm" to (sortTerm?.also { it.htsValue() } ?: ""))
        formData.add("sortOrder" to (sortOrder?.also { it.htsValue() } ?: ""))
        formData.add("searchDscrCD" to (searchDscrCD?.also { it.htsValue() } ?: ""))
        formData.add("searchOption" to (searchOption?.also { it.htsValue() } ?: ""))
        formData.add("marketCD" to (marketCD?.also { it.htsValue() } ?: ""))
        formData.add("spAccKbn" to (spAccKbn?.also { it.htsValue() } ?: ""))
        formData.add("refundKbnDisp" to (refundKbnDisp?.also { it.htsValue() } ?: ""))
        formData.add("qotTradePrice" to (qotTradePrice?.also { it.htsValue() } ?: ""))
        formData.add("qotTradeDT" to (qotTradeDT?.also { it.htsValue() } ?: ""))
        formData.add("dispKbn" to (dispKbn?.also { it.htsValue() } ?: ""))
        // The paging Ints skip htsValue and go through intToString; orEmpty turns the null
        // produced by a null Int into "".
        formData.add("pagingFrom" to pagingFrom?.intToString().orEmpty())
        formData.add("pagingTo" to pagingTo?.intToString().orEmpty())
        return formData
    }

    companion object {
        const val API_ID = "IQH49"
    }
}
