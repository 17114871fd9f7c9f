/*
 * Describes a stock search by theme. It reports the THEME search type and shows only the theme
 * name as its display condition. It never builds a gateway request or an empty gateway response;
 * both calls throw UnsupportedOperationException, so callers must check searchType before taking
 * the gateway path. The paging, default-value and next-page hooks do nothing, so a theme search
 * keeps no page state between calls.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context

import jp.ne.alravel.varadero.dto.base.BaseThemeSearchCondition
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.PagedStockSearchResponse
import jp.ne.alravel.varadero.models.StockSearchPage

import org.kodein.di.LateInitKodein

class ThemeSearchCondition : BaseThemeSearchCondition(), IStockSearchCondition {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }

    override val searchType: StockSearchType
        get() = StockSearchType.THEME

    override fun createEmptyGwResponse(useGw: Boolean): PagedStockSearchResponse {
        throw UnsupportedOperationException("theme search is not supported gw request")
    }

    override fun applyNextFromResponse(response: StockSearchPage) {}

    override fun applyDefaultValues() {}

    override var currentSortType: StockSearchSortType? = null

    override fun resetPageInfo() {}

    override fun getDisplayConditionList(context: Context): List<String> {
        return listOf(themeName)
    }

    /**
     * Builds a fresh instance and lets the inherited copyTo fill it, so the copy gets the theme
     * fields as a separate object.
     */
    override fun copiedInstance(): IStockSearchCondition {
        val searchCondition = ThemeSearchCondition()
        copyTo(searchCondition)
        return searchCondition
    }

    override fun toGwRequest(useGw: Boolean): GwRequest {
        throw UnsupportedOperationException("theme search is not supported gw request")
    }
}
