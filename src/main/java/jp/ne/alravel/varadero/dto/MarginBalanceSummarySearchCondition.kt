/*
 * Holds the search condition for the margin balance summary, paging IQH83 results 45 rows at a
 * time and listing its active filters as display strings. Call resetPageInfo to start from rows 1
 * to 45, then call applyNextFromResponse after each reply to move on.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context
import jp.ne.alravel.varadero.dto.base.BaseMarginBalanceSummarySearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.SearchMarginType
import org.kodein.di.LateInitKodein
import simplex.laguna.core.extensions.toEnumString

class MarginBalanceSummarySearchCondition : BaseMarginBalanceSummarySearchCondition(), ProjectSearchConditionDto, ScrollableRequest<IQH83Response> {
    companion object {
        private const val serialVersionUID = 1L
        const val REQUEST_COUNT = 45
        val kodein = LateInitKodein()
    }

    /**
     * Uses the ProjectSearchConditionDto implementation explicitly, which builds the text from
     * toConditionStringList.
     */
    override fun toConditionString(context: Context): String {
        return super<ProjectSearchConditionDto>.toConditionString(context)
    }

    /**
     * The next window starts one row after the reply's pagingTo: 45 gives 46 to 90, and a missing
     * pagingTo is treated as 45.
     */
    override fun applyNextFromResponse(response: IQH83Response) {
        val lastTo = response.pagingTo ?: REQUEST_COUNT
        pagingFrom = lastTo + 1
        pagingTo = lastTo + REQUEST_COUNT
    }

    override fun resetPageInfo() {
        pagingFrom = 1
        pagingTo = REQUEST_COUNT
    }

    /**
     * Stock name first, then the dispKbn and spAccKbn labels; nulls and ALL are left out.
     */
    override fun toConditionStringList(context: Context): List<String> {
        return mutableListOf<String>().apply {
            searchStock?.let { it ->
                it.name?.let { add(it) }
            }
            if (dispKbn != SearchMarginType.ALL) dispKbn?.toEnumString(context)?.let { add(it) }
            if (spAccKbn != DepositAccType.ALL) spAccKbn?.toEnumString(context, "balance")?.let { add(it) }
        }.toList()
    }
}
