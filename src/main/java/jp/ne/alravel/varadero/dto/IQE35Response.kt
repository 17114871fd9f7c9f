/*
 * Attaches a Stock to each dark pool execution row and tells the scrolling code whether more rows
 * remain.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQE35Response
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.LateInitKodein

class IQE35Response : BaseIQE35Response(), ScrollableResult {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }

    /**
     * Rows with no dscrCD keep their stock; otherwise a market-specific lookup is tried when
     * marketCD exists, and a null result falls back to the primary listing.
     */
    override fun fillGwResponseWithLocalData(request: GwRequest) {
        darkPoolExecList?.forEach { it ->
            it.dscrCD?.let { dscrCD ->
                it.stock = it.marketCD?.let { m -> Stock.findByTradeMarket(dscrCD, m) } ?: Stock.findPrimary(dscrCD)
            }
        }
    }

    /**
     * A missing total counts as 0 and a missing pagingTo as REQUEST_COUNT; total 120 with pagingTo
     * 100 gives true.
     */
    override fun hasNext(): Boolean {
        return (pagingTotal ?: 0) > (pagingTo ?: ExecutionSearchCondition.REQUEST_COUNT)
    }
}
