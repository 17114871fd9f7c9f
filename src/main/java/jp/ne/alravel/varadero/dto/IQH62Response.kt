/*
 * Adds ScrollableResult paging and no-data handling to BaseIQH62Response.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH62Response
import org.kodein.di.LateInitKodein

class IQH62Response : BaseIQH62Response(), ScrollableResult {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }

    /**
     * A missing pagingTo falls back to REQUEST_COUNT. For example, pagingTotal 120 with pagingTo
     * 100 reports more rows, while a missing total never does.
     */
    override fun hasNext(): Boolean {
        val end = this.pagingTo ?: OrderSearchCondition.REQUEST_COUNT
        val total = this.pagingTotal ?: 0
        return total > end
    }

    /**
     * On a no-data error both counts are set to zero, and body is not read.
     */
    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        orderCnt = 0
        execCnt = 0
    }
}
