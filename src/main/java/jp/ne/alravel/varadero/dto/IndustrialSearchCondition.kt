/*
 * Runs a paged stock search for one industry by turning the stored industryCode into IQH39
 * requests. Paging state lives in cacheId and startIndex. toGwRequest sends them,
 * applyNextFromResponse advances them from the returned IQH39Response, and resetPageInfo clears
 * them so the search starts again. The condition has no sort of its own and no default values.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context

import java.util.ArrayList

import jp.ne.alravel.varadero.switchmap.SearchParamFormatter
import jp.ne.alravel.varadero.dto.base.BaseIndustrialSearchCondition
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.Industry
import jp.ne.alravel.varadero.models.PagedStockSearchResponse
import jp.ne.alravel.varadero.models.StockSearchPage
import jp.ne.alravel.varadero.models.extensions.findOne

import org.kodein.di.LateInitKodein

class IndustrialSearchCondition : BaseIndustrialSearchCondition(), IStockSearchCondition {

    companion object {
        @Suppress("unused")
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

    //
    // IStockSearchCondition 実装
    //

    val industry: Industry?
        get() = industryCode?.let { Industry.findOne(it) }

    override val searchType get() = StockSearchType.INDUSTRIAL

    /**
     * copyTo fills a fresh instance from this one, so the copy can be changed without touching
     * this condition.
     */
    override fun copiedInstance(): IStockSearchCondition {
        val ret = IndustrialSearchCondition()
        copyTo(ret)

        return ret
    }

    override fun isEnabled(effectiveOnly: Boolean): Boolean {
        return super.isEnabled(effectiveOnly)
    }

    override fun getDisplayConditionString(context: Context): String {
        return super.getDisplayConditionString(context)
    }

    /**
     * The list holds at most one entry, the industry name. It stays empty when industryCode is
     * null or matches no Industry.
     */
    override fun getDisplayConditionList(context: Context): List<String> {
        val ret = ArrayList<String>()

        this.industry?.name?.also { ret.add(it) }

        return ret
    }

    override fun toJsonString() = super.toJsonString()

    override fun applyDefaultValues() {}

    override val preferredSortType: StockSearchSortType?
        get() = super.preferredSortType

    /**
     * The sort type is not stored. currentSortType always reads null whatever is set here.
     */
    override var currentSortType: StockSearchSortType?
        get() = null
        set(type) {
            /* no op */
        }

    /**
     * gwResponse must be an IQH39Response or the cast throws. The next page starts at the returned
     * lastIndex and reuses its cacheId.
     */
    override fun applyNextFromResponse(response: StockSearchPage) {
        val gwResponse = (response.gwResponse as IQH39Response)
        cacheId = gwResponse.cacheId
        startIndex = gwResponse.lastIndex
    }

    /**
     * The empty flag is ignored; an IQH39Response is always returned.
     */
    override fun createEmptyGwResponse(empty: Boolean): PagedStockSearchResponse = IQH39Response()

    override fun toGwRequest(skipCache: Boolean): GwRequest {
        val item = IQH39Request(skipCache)

        // Each page requests 60 items, starting at the stored startIndex.
        item.number = 60
        item.startIndex = startIndex
        item.cacheId = cacheId

        // With no resolved industry, null is passed to formatIndustries.
        val industries = industry?.let { listOf(it) }
        item.indexComponentTopix = "0"
        item.indexComponentJpx400 = "0"
        item.indexComponentNk225 = "0"
        // The exchange filter is fixed to TSE_1ST whatever the condition holds.
        item.exchanges = SearchParamFormatter.formatMarketTypes(listOf(MarketType.TSE_1ST))
        item.sectorIndices = SearchParamFormatter.formatIndustries(industries)

        item.sortTrrate = "0"
        item.sortMinimumInvestment = "0"
        item.sortBaibtka = "0"
        item.sortBaibkin = "0"
        item.sortMarketCapitalization = "0"
        item.sortForecastPer = "0"
        item.sortPbr = "0"
        item.sortForecastDividendYield = "0"

        return item
    }

    /**
     * Clears paging so the next toGwRequest asks for the first page without a cache.
     */
    override fun resetPageInfo() {
        cacheId = null
        startIndex = 0
    }
}
