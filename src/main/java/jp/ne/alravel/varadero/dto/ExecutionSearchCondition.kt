/*
 * Execution inquiry search condition that pages through IQE35Response results in windows of
 * REQUEST_COUNT (50) rows and turns its filters into display strings. resetPageInfo sets the
 * window back to the first block. applyNextFromResponse then moves the window to start just after
 * the last row the response reports.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context
import jp.ne.alravel.varadero.dto.base.BaseExecutionSearchCondition
import jp.ne.alravel.varadero.enums.SearchMarketType
import org.kodein.di.LateInitKodein
import simplex.laguna.core.extensions.toEnumString

/**
 * 約定照会条件
 */
class ExecutionSearchCondition : BaseExecutionSearchCondition(),
    ProjectSearchConditionDto,
    ScrollableRequest<IQE35Response> {
    override fun resetPageInfo() {
        pagingFrom = 1
        pagingTo = REQUEST_COUNT
    }

    /**
     * For example, a pagingTo of 50 gives a next window of 51 to 100. A null pagingTo is treated
     * as 50, so the window still moves forward.
     */
    override fun applyNextFromResponse(response: IQE35Response) {
        val mark = response.pagingTo ?: REQUEST_COUNT
        pagingFrom = mark + 1
        pagingTo = mark + REQUEST_COUNT
    }

    /**
     * Null entries are left out; ALL markets yields null so no market label is listed.
     */
    override fun toConditionStringList(context: Context) = listOfNotNull(
        stock?.name,                                                    // 銘柄名
        if (searchMarketCD != SearchMarketType.ALL)                     // 発注市場
            searchMarketCD?.toEnumString(context)
        else null
    )

    companion object {
        const val REQUEST_COUNT = 50
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
