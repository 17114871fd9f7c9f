/*
 * Pairs one page of a paged stock search response with the condition that produced it. The result
 * list, total count, update time and next-page check all come from that response.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dto.ScrollableResult

class StockSearchPage(val condition: IStockSearchCondition,
                      val gwResponse: PagedStockSearchResponse) : ScrollableResult {

    fun getResultList() = gwResponse.createResultList()

    fun getTotalCount() = gwResponse.resolveTotalCount()

    fun getUpdatedDatetime() = gwResponse.resolveUpdatedDatetime()

    override fun hasNext() = gwResponse.hasNext()
}
