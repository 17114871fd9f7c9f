/*
 * Holds a margin balance list search condition that pages through IQH49 results in windows of
 * REQUEST_COUNT rows and turns its active filters into display strings. resetPageInfo starts the
 * window at rows 1 to 45, and applyNextFromResponse moves it past the last row the server
 * reported.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context
import jp.ne.alravel.varadero.dto.base.BaseMarginBalanceListSearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.SearchMarginType
import org.kodein.di.LateInitKodein
import simplex.laguna.core.extensions.toEnumString

class MarginBalanceListSearchCondition : BaseMarginBalanceListSearchCondition(), ProjectSearchConditionDto, ScrollableRequest<IQH49Response> {
    companion object {
        private const val serialVersionUID = 1L
        const val REQUEST_COUNT = 45
        val kodein = LateInitKodein()
    }

    override fun toConditionString(context: Context): String {
        return super<ProjectSearchConditionDto>.toConditionString(context)
    }

    /**
     * A reply with pagingTo 90 gives a next window of 91 to 135; a null pagingTo counts as 45,
     * giving 46 to 90.
     */
    override fun applyNextFromResponse(response: IQH49Response) {
        val lastTo = response.pagingTo ?: REQUEST_COUNT
        pagingFrom = lastTo + 1
        pagingTo = lastTo + REQUEST_COUNT
    }

    override fun resetPageInfo() {
        pagingFrom = 1
        pagingTo = REQUEST_COUNT
    }

    /**
     * Adds labels in this order: stock name, dispKbn, spAccKbn. Nulls and ALL values are skipped,
     * so an unfiltered condition yields an empty list.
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
