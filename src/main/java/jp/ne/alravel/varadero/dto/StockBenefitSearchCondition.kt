/*
 * Holds the shareholder-benefit search filters and turns them into a paged gateway request, a list
 * of display labels and pagination state. toGwRequest joins each multi-valued filter's htsValue
 * with commas and derives the sort key and order from sortType. It also sends nextKey, as an empty
 * string when there is none. After a page arrives, applyNextFromResponse stores that response's
 * nextKey so the next toGwRequest continues from it, and resetPageInfo clears it to start again
 * from the first page. copiedInstance builds a fresh condition and fills it through copyTo.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.codes.SearchCodeConverter
import jp.ne.alravel.varadero.dto.base.BaseStockBenefitSearchCondition
import jp.ne.alravel.varadero.enums.SortOrder
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.PagedStockSearchResponse
import jp.ne.alravel.varadero.models.StockSearchPage
import jp.ne.alravel.varadero.utils.AmountFormatter
import org.kodein.di.LateInitKodein
import simplex.laguna.core.extensions.toEnumString

/** 株主優待検索条件 */
class StockBenefitSearchCondition : BaseStockBenefitSearchCondition(), IStockSearchCondition {
    companion object {
        /**
         * Number of records asked for in every request, sent as recordCount.
         */
        const val REQUEST_COUNT = 60
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }

    override fun applyDefaultValues() {}

    override fun applyNextFromResponse(response: StockSearchPage) {
        // The cast expects the IQH28Response that createEmptyGwResponse produces; any other
        // gwResponse type throws ClassCastException.
        nextKey = (response.gwResponse as IQH28Response).nextKey
    }

    override fun copiedInstance(): IStockSearchCondition = StockBenefitSearchCondition().also { copyTo(it) }

    override fun createEmptyGwResponse(useDefaults: Boolean): PagedStockSearchResponse {
        return IQH28Response()
    }

    /**
     * Reads and writes sortType directly, so preferredSortType and preferredSortOrder follow any
     * change made here.
     */
    override var currentSortType: StockSearchSortType?
        get() = sortType
        set(value) {
            sortType = value
        }

    /**
     * Labels come in a fixed order: categories, months, investment range, margin conditions, the
     * in-stock label, then sort type.
     */
    override fun getDisplayConditionList(context: Context): List<String> {
        val list = mutableListOf<String>()
        if (!benefitCategories.isNullOrEmpty()) {
            list.addAll(benefitCategories!!.map { it.toEnumString(context) })
        }
        if (!rightAllotmentMonths.isNullOrEmpty()) {
            list.addAll(rightAllotmentMonths!!.map { it.toEnumString(context) })
        }
        val fromValueName = AmountFormatter.formatTenThousandYen(context, minimumInvestmentFrom)
        val toValueName = AmountFormatter.formatTenThousandYen(context, minimumInvestmentTo)
        // When only the lower bound formats to text, the label is that text plus the separator;
        // when both are null, no range label is added.
        if (fromValueName != null || toValueName != null) {
            list.add(listOf(
                    fromValueName,
                    context.getString(R.string.search_history_label_minimum_investment_separator),
                    toValueName).filterNotNull().joinToString(separator = ""))
        }
        if (!buyMarginTypeConditions.isNullOrEmpty()) {
            list.addAll(buyMarginTypeConditions!!.map { it.toEnumString(context, suffix = "condition") })
        }
        if (inStockOnlyEnabled) {
            list.add(context.getString(R.string.search_history_label_in_stock_only))
        }
        // Sort type appears in the labels even though isNotSet ignores it.
        sortType?.let {
            list.add(it.toEnumString(context))
        }
        return list
    }

    val preferredSortOrder: SortOrder?
        get() {
            // Each ASC variant maps to ASC and each DESC variant to DESC; a null or any other sort
            // type gives null, and toGwRequest then sends a null sortOrder.
            return when (preferredSortType) {
                StockSearchSortType.STOCK_CODE_ASC,
                StockSearchSortType.REQUIRED_INVESTMENT_ASC,
                StockSearchSortType.RIGHT_ALLOTMENT_MONTH_ASC -> SortOrder.ASC
                StockSearchSortType.STOCK_CODE_DESC,
                StockSearchSortType.REQUIRED_INVESTMENT_DESC,
                StockSearchSortType.RIGHT_ALLOTMENT_MONTH_DESC -> SortOrder.DESC
                else -> null
            }
        }

    override val preferredSortType: StockSearchSortType?
        get() = sortType

    override val searchType: StockSearchType
        get() = StockSearchType.BENEFIT

    /**
     * Returns true only when no filter is set; a condition with nothing but a sort type still
     * counts as not set.
     */
    fun isNotSet(): Boolean {
        if (!benefitCategories.isNullOrEmpty()) return false
        if (!rightAllotmentMonths.isNullOrEmpty()) return false
        if (minimumInvestmentFrom != null) return false
        if (minimumInvestmentTo != null) return false
        if (!buyMarginTypeConditions.isNullOrEmpty()) return false
        if (inStockOnlyEnabled) return false
        return true
    }

    override fun resetPageInfo() {
        nextKey = null
    }

    override fun toGwRequest(useDefaults: Boolean): GwRequest {
        return IQH28Request().also {
            // Two categories with htsValues "A" and "B" give "A,B"; a null list leaves the field
            // null, while an empty list gives "".
            it.categoryKbn = benefitCategories?.joinToString(separator = ",") { it.htsValue }
            it.cutoffMonth = rightAllotmentMonths?.joinToString(separator = ",") { it.htsValue }
            it.minInvestment = minimumInvestmentFrom
            it.maxInvestment = minimumInvestmentTo
            it.mgnKbn = buyMarginTypeConditions?.joinToString(separator = ",") { it.htsValue }
            // When in-stock-only is off, the flag keeps whatever value the request starts with.
            if (inStockOnlyEnabled) it.stockQuantityFlag = "1"
            it.sortKey = SearchCodeConverter.toSortCode(preferredSortType)
            it.sortOrder = preferredSortOrder?.htsValue
            it.recordCount = REQUEST_COUNT
            // Before any page has been fetched, nextKey is null and is sent as an empty string.
            it.nextKey = nextKey.orEmpty()
        }
    }
}
