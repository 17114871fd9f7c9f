/*
 * Builds the query for the IQH62 gateway call. The caller sets branch, account, search filters,
 * paging bounds and order fields, and toGwRequestBody turns them into an ordered list of
 * name/value pairs. copyTo copies the same eleven fields to another request, and JSON filling is
 * left to GwRequest's own implementation.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.extensions.intToString

import org.json.JSONObject

abstract class BaseIQH62Request : Dto<BaseIQH62Request>, GwRequest {
    companion object {
        const val API_ID = "IQH62"
    }
    /**
     * The gateway id is taken from API_ID, so the id this request reports and the companion
     * constant always agree.
     */
    override val gwRequestId = API_ID
    var branchCD: String? = null
    var accountCD: String? = null
    var searchDscrCD: String? = null
    var searchOrderSts: String? = null
    var pagingFrom: Int? = null
    var pagingTo: Int? = null
    var orderNo: String? = null
    var orderKbn: String? = null
    var searchTradeTypeKbn: String? = null
    var searchMethodKbn: String? = null
    var searchMarketCD: String? = null

    override fun copyTo(model: BaseIQH62Request) {
        model.branchCD = branchCD
        model.accountCD = accountCD
        model.searchDscrCD = searchDscrCD
        model.searchOrderSts = searchOrderSts
        model.pagingFrom = pagingFrom
        model.pagingTo = pagingTo
        model.orderNo = orderNo
        model.orderKbn = orderKbn
        model.searchTradeTypeKbn = searchTradeTypeKbn
        model.searchMethodKbn = searchMethodKbn
        model.searchMarketCD = searchMarketCD
    }

    /**
     * Names GwRequest explicitly in super<...> to run that supertype's implementation; this class
     * adds no JSON parsing of its own.
     */
    override fun fillRequestFromJsonObject(json: JSONObject) {
        super<GwRequest>.fillRequestFromJsonObject(json)
    }

    /**
     * All eleven keys are emitted every time, in this fixed order, even when unset, because a null
     * field becomes an empty string. For pagingFrom = 1 and pagingTo = null, the list holds
     * pagingFrom with the result of intToString and pagingTo with "".
     */
    override fun toGwRequestBody(): List<Pair<String, String>> =
            mutableListOf<Pair<String,String>>().apply {
                add("branchCD" to (branchCD?.htsValue() ?: ""))
                add("accountCD" to (accountCD?.htsValue() ?: ""))
                add("searchDscrCD" to (searchDscrCD?.htsValue() ?: ""))
                add("searchOrderSts" to (searchOrderSts?.htsValue() ?: ""))
                add("pagingFrom" to (pagingFrom?.intToString() ?: ""))
                add("pagingTo" to (pagingTo?.intToString() ?: ""))
                add("orderNo" to (orderNo?.htsValue() ?: ""))
                add("orderKbn" to (orderKbn?.htsValue() ?: ""))
                add("searchTradeTypeKbn" to (searchTradeTypeKbn?.htsValue() ?: ""))
                add("searchMethodKbn" to (searchMethodKbn?.htsValue() ?: ""))
                add("searchMarketCD" to (searchMarketCD?.htsValue() ?: ""))
            }

}
