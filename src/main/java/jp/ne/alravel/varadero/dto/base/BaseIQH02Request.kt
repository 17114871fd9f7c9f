/*
 * Carries the IQH02 request parameters and writes them as eight name-value pairs in a fixed order.
 * The parameters are branch and account codes, spAccKbn, a search code, a sort key and order, and
 * a paging range. copyTo copies every field to another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.extensions.htsValue

abstract class BaseIQH02Request : Dto<BaseIQH02Request>, GwRequest {

    companion object {
        const val API_ID = "IQH02"
    }

    var branchCD: String? = null
    var accountCD: String? = null
    var spAccKbn: String? = null
    var searchDscrCD: String? = null
    var sortKey: String? = null
    var sortOrder: String? = null
    /**
     * The paging bounds are Int rather than String, so toGwRequestBody calls an htsValue() that
     * accepts Int.
     */
    var pagingFrom: Int? = null
    var pagingTo: Int? = null

    override val gwRequestId: String = API_ID

    override fun copyTo(model: BaseIQH02Request) {
        model.branchCD = this.branchCD
        model.accountCD = this.accountCD
        model.spAccKbn = this.spAccKbn
        model.searchDscrCD = this.searchDscrCD
        model.sortKey = this.sortKey
        model.sortOrder = this.sortOrder
        model.pagingFrom = this.pagingFrom
        model.pagingTo = this.pagingTo
    }

    override fun toGwRequestBody(): List<Pair<String, String>> {

        val ret: MutableList<Pair<String, String>> = mutableListOf()

        // A null field is not dropped. Its pair is kept with an empty value, so the body always
        // lists all eight names in this order.
        ret.add("branchCD" to (branchCD?.htsValue() ?: ""))
        ret.add("accountCD" to (accountCD?.htsValue() ?: ""))
        ret.add("spAccKbn" to (spAccKbn?.htsValue() ?: ""))
        ret.add("searchDscrCD" to (searchDscrCD?.htsValue() ?: ""))
        ret.add("sortKey" to (sortKey?.htsValue() ?: ""))
        ret.add("sortOrder" to (sortOrder?.htsValue() ?: ""))
        ret.add("pagingFrom" to (pagingFrom?.htsValue() ?: ""))
        ret.add("pagingTo" to (pagingTo?.htsValue() ?: ""))

        return ret
    }
}
