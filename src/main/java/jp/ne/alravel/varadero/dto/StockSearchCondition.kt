/*
 * Builds the paged gateway request for a stock search by conditions (IQH39) and keeps the paging
 * state between pages. Preset condition types do two jobs: they become fixed filter bounds in
 * toGwRequest, and they supply a fallback sort through preferredSortType, which in turn drives
 * preferredSortOrder. An explicitly set sortType always takes priority over that fallback. Paging
 * runs in a cycle: resetPageInfo clears the cursor, toGwRequest sends it, and
 * applyNextFromResponse stores the cursor the response returns, ready for the next call.
 * getDisplayConditionList renders the same state as readable labels.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context

import java.math.BigDecimal

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.base.BaseStockSearchCondition
import jp.ne.alravel.varadero.enums.SortOrder
import jp.ne.alravel.varadero.enums.StockSearchPresetConditionType
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.enums.StockSearchSortType.*
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.switchmap.SearchParamFormatter
import jp.ne.alravel.varadero.models.StockSearchPage
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.PagedStockSearchResponse
import jp.ne.alravel.varadero.utils.AmountFormatter

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.toEnumString

/**
 * Stock search by conditions (IQH39).
 */
class StockSearchCondition : BaseStockSearchCondition(), IStockSearchCondition {

    // MARK: - Companion Object
    companion object {
        const val REQUEST_COUNT = 60
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }

    /**
     * Only presets, the two minimum-investment bounds and exchanges are checked, so a condition
     * that sets only industries or sortType still reports as not set.
     */
    val isNotSet: Boolean
        get() = presetConditionTypes.isNullOrEmpty() && minimumInvestmentFrom == null && minimumInvestmentTo == null && exchanges.isNullOrEmpty()

    /**
     * Returns a new instance filled through copyTo, so callers can change the copy without
     * touching this one.
     */
    override fun copiedInstance(): IStockSearchCondition {
        val copy = StockSearchCondition()
        copyTo(copy)
        return copy
    }

    /**
     * Labels come out in a fixed order: presets, then exchanges, then the investment range, then
     * the explicit sort.
     */
    override fun getDisplayConditionList(context: Context): List<String> {
        val conditions = mutableListOf<String>()

        presetConditionTypes?.let {
            conditions.addAll(it.map { type -> type.toEnumString(context) })
        }
        exchanges?.let {
            conditions.addAll(it.map { type -> type.toEnumString(context, "condition") })
        }
        val minFrom = AmountFormatter.formatTenThousandYen(context, minimumInvestmentFrom)
        val minTo = AmountFormatter.formatTenThousandYen(context, minimumInvestmentTo)
        // If both bounds format to null, no range label is added. The separator is kept even when
        // one side is missing; for example, with only the lower bound set, the label is the lower
        // amount followed by the separator.
        if (minFrom != null || minTo != null) {
            conditions.add(
                listOfNotNull(minFrom, context.getString(R.string.search_history_label_minimum_investment_separator), minTo)
                    .joinToString("")
            )
        }
        sortType?.let {
            conditions.add(it.toEnumString(context))
        }

        return conditions
    }

    /**
     * The isAfterMarket flag is ignored here and an empty IQH39Response is always returned.
     */
    override fun createEmptyGwResponse(isAfterMarket: Boolean): PagedStockSearchResponse = IQH39Response()

    /**
     * Reset pagination state.
     */
    override fun resetPageInfo() {
        // A null cacheId goes out as an empty string in toGwRequest, so the next request starts a
        // fresh result set at index 0.
        cacheId = null
        startIndex = 0
    }

    override var currentSortType: StockSearchSortType?
        get() = sortType
        set(value) {
            sortType = value
        }

    override val searchType: StockSearchType
        get() = StockSearchType.CONDITION

    override fun toGwRequest(isAfterMarket: Boolean): GwRequest {
        // Asks for REQUEST_COUNT (60) rows, starting at startIndex under the current cacheId.
        val req = IQH39Request(isAfterMarket)
        req.number = REQUEST_COUNT
        req.startIndex = startIndex
        req.cacheId = cacheId.orEmpty()
        // All three index-membership flags default to "0"; only the INCLUDE_NK225 preset switches
        // one of them to "1".
        req.indexComponentTopix = "0"
        req.indexComponentJpx400 = "0"
        req.indexComponentNk225 = "0"

        // Preset condition types
        presetConditionTypes?.forEach { conditionType ->
            when (conditionType) {
                // Each preset writes only its own fields, so presets combine. For example,
                // INEXPENSIVE plus DIVIDEND_YIELD_HIGH sends PBR 0–1, forecast PER 0–15 and a
                // forecast dividend yield from 3.
                StockSearchPresetConditionType.INEXPENSIVE -> {
                    req.pbrFrom = BigDecimal.ZERO
                    req.pbrTo = BigDecimal("1")
                    req.forecastPerFrom = BigDecimal.ZERO
                    req.forecastPerTo = BigDecimal("15")
                }
                StockSearchPresetConditionType.CHANGE_UP_RATIO_HIGH -> {
                    req.trrateUpCount = BigDecimal(100)
                }
                StockSearchPresetConditionType.CHANGE_DOWN_RATIO_HIGH -> {
                    req.trrateDownCount = BigDecimal(100)
                }
                StockSearchPresetConditionType.INCLUDE_NK225 -> {
                    req.indexComponentNk225 = "1"
                }
                StockSearchPresetConditionType.LARGE_COMPANY -> {
                    req.marketCapitalization = BigDecimal("500000000")
                }
                StockSearchPresetConditionType.DIVIDEND_YIELD_HIGH -> {
                    req.forecastDividendYieldFrom = BigDecimal("3")
                }
            }
        }

        // Free input: minimum investment
        req.minimumInvestmentFrom = minimumInvestmentFrom
        // Both bounds are passed through unchanged, and a null bound stays null.
        req.minimumInvestmentTo = minimumInvestmentTo

        // Exchanges & industries
        val formatter = SearchParamFormatter
        req.exchanges = formatter.formatMarketTypes(exchanges)
        req.sectorIndices = formatter.formatIndustries(industries)

        // Sort typed fields
        val sortType = preferredSortType
        val sortOrder = preferredSortOrder
        // Each call pairs one request sort field with the sort types that belong to it. No sort
        // type appears in more than one list, so a given sort type matches at most one field.
        formatter.applySort(sortType, sortOrder, listOf(CHANGE_UP_RATIO, CHANGE_DOWN_RATIO)) { req.sortTrrate = it }
        formatter.applySort(sortType, sortOrder, listOf(MINIMUM_INVESTMENT_ASC, MINIMUM_INVESTMENT_DESC)) { req.sortMinimumInvestment = it }
        formatter.applySort(sortType, sortOrder, listOf(VOLUME_ASC, VOLUME_DESC)) { req.sortBaibtka = it }
        formatter.applySort(sortType, sortOrder, listOf(TURNOVER_ASC, TURNOVER_DESC)) { req.sortBaibkin = it }
        formatter.applySort(sortType, sortOrder, listOf(MARKET_CAP_ASC, MARKET_CAP_DESC)) { req.sortMarketCapitalization = it }
        formatter.applySort(sortType, sortOrder, listOf(PER_ASC, PER_DESC)) { req.sortForecastPer = it }
        formatter.applySort(sortType, sortOrder, listOf(PBR_ASC, PBR_DESC)) { req.sortPbr = it }
        formatter.applySort(sortType, sortOrder, listOf(DIVIDEND)) { req.sortForecastDividendYield = it }

        return req
    }

    // Sort order derived from preferred sort target.
    val preferredSortOrder: SortOrder?
        get() = when (preferredSortType) {
            // CHANGE_UP_RATIO and DIVIDEND have no suffix but sort descending, and
            // CHANGE_DOWN_RATIO sorts ascending. A null or unlisted type yields null.
            CHANGE_UP_RATIO, MINIMUM_INVESTMENT_DESC, VOLUME_DESC, TURNOVER_DESC,
            MARKET_CAP_DESC, PER_DESC, PBR_DESC, DIVIDEND -> SortOrder.DESC
            CHANGE_DOWN_RATIO, MINIMUM_INVESTMENT_ASC, VOLUME_ASC, TURNOVER_ASC,
            MARKET_CAP_ASC, PER_ASC, PBR_ASC -> SortOrder.ASC
            else -> null
        }

    // The preferred sort target.
    override val preferredSortType: StockSearchSortType?
        get() {
            // Prioritize the explicitly set sort type
            if (sortType != null) {
                // An explicit choice overrides any preset-derived default.
                return sortType
            }

            // Fallback to presetConditionType-derived sort
            val presetTypes = presetConditionTypes ?: return null

            // INCLUDE_NK225 has no matching sort, so it is dropped. For example, presets
            // [INCLUDE_NK225, LARGE_COMPANY] give MARKET_CAP_DESC with order DESC, while
            // [INCLUDE_NK225] alone gives null.
            val defaultTypes = presetTypes.mapNotNull { type ->
                when (type) {
                    StockSearchPresetConditionType.INEXPENSIVE -> PER_ASC
                    StockSearchPresetConditionType.CHANGE_UP_RATIO_HIGH -> CHANGE_UP_RATIO
                    StockSearchPresetConditionType.CHANGE_DOWN_RATIO_HIGH -> CHANGE_DOWN_RATIO
                    StockSearchPresetConditionType.INCLUDE_NK225 -> null
                    StockSearchPresetConditionType.LARGE_COMPANY -> MARKET_CAP_DESC
                    StockSearchPresetConditionType.DIVIDEND_YIELD_HIGH -> DIVIDEND
                }
            }

            // Logic: if multiple types exist, fallback to the first one
            return defaultTypes.firstOrNull()
        }

    /**
     * Intentionally empty, so no defaults are applied to this condition type.
     */
    override fun applyDefaultValues() {
    }

    override fun applyNextFromResponse(response: StockSearchPage) {
        // The cast requires a page produced from an IQH39 request; any other response type throws
        // ClassCastException.
        val gwResponse = response.gwResponse as IQH39Response
        cacheId = gwResponse.cacheId
        // The response's lastIndex becomes the next startIndex, so the following toGwRequest
        // continues from where this page ended.
        startIndex = gwResponse.lastIndex
    }
}
