/*
 * Loads industry index prices for screen S040, orders them by the selected sort type and publishes
 * them as list rows, each linked to its Industry through the market index code. After the rows are
 * set, the response's server time is sent on a subject. The sort selection can be restored from a
 * shared request cache, and search conditions are saved there. Building an industry condition also
 * passes it to search history.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.industry

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IndustrialSearchCondition
import jp.ne.alravel.varadero.dto.IndustrySearchListSearchCondition
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.StockSearchSortType
import jp.ne.alravel.varadero.models.Industry
import jp.ne.alravel.varadero.models.MarketIndexPrice
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.service.IndustrySearchListSearchConditionCache
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalDateSubject
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.list.WrappedListViewModel

class SearchIndustryConditionViewModel(
    override val kodein: Kodein,
    @Suppress("UNUSED_PARAMETER") context: Context
): KodeinAware {

    companion object {
        /**
         * Only these two change-ratio orders are offered, and any other selection falls to the
         * code order in fetch.
         */
        private val sortTypes =
            arrayOf(StockSearchSortType.CHANGE_UP_RATIO,StockSearchSortType.CHANGE_DOWN_RATIO)
    }

    val requestCache: IndustrySearchListSearchConditionCache by instance()

    /**
     * Starts empty, and each fetch emits the server time from the price response.
     */
    val serverDatetimeSubject = optionalDateSubject(null)

    @RxField
    val sortSelect = EnumSelectViewModel(
        sortTypes,
        withPlaceholder = true,
        itemToString = null
    )

    val industryList = WrappedListViewModel<IndustryPriceItem>()

    // The fragment's names for the same members.
    val list: WrappedListViewModel<IndustryPriceItem> get() = industryList
    val sortType: EnumSelectViewModel<StockSearchSortType> get() = sortSelect
    fun updateSearchCondition(searchCondition: IndustrySearchListSearchCondition) = saveSearchCondition(searchCondition)
    fun createSearchCondition(industryCode: String): IndustrialSearchCondition = createIndustryCondition(industryCode)

    suspend fun fetch(){
        val marketIndexPrices = MarketIndexPrice.findIndustry(ScreenId.S040)

        // A null list in the response becomes an empty list, so the rows are cleared.
        val sortedList = marketIndexPrices.list?.let {
            when(sortSelect.getSelectedValue()) {
                // Ties on change ratio fall back to ascending code, so two industries at the same
                // ratio appear in code order.
                StockSearchSortType.CHANGE_UP_RATIO ->
                    it.sortedWith(compareByDescending<MarketIndexPrice> { price -> price.changeRatio }
                        .thenBy { price -> price.marketIndexCode })
                // Ascending ratio puts the largest drop first, again with code as the tie-break.
                StockSearchSortType.CHANGE_DOWN_RATIO ->
                    it.sortedWith(compareBy(MarketIndexPrice::changeRatio, MarketIndexPrice::marketIndexCode))
                // Without a sort selection, order by market index code
                else ->
                    it.sortedBy { price -> price.marketIndexCode }
            }
        } ?: emptyList()

        // A price without a code, or whose code matches no Industry, is dropped, so the list can
        // be shorter than the response while keeping the sorted order.
        industryList.setItems(sortedList.map {
            it.marketIndexCode?.let { code ->
                Industry.findByMarketIndexCode(code)?.let { industry ->
                    IndustryPriceItem(industry, it) }
            }
        }.filterNotNull())

        serverDatetimeSubject.onNextOptional(marketIndexPrices.commonData.serverDatetime)
    }

    fun restoreSortCondition() {
        // The selection changes only when the cache holds data with a sort type, and otherwise it
        // stays as it is.
        requestCache.getInfo(null).data?.let {
            it.sortType?.let { sortType -> sortSelect.updateSelected(sortType) }
        }
    }

    fun saveSearchCondition(searchCondition: IndustrySearchListSearchCondition) {
        requestCache.store(searchCondition)
    }

    fun createIndustryCondition(industryCode: String): IndustrialSearchCondition {
        val industrialSearchCondition = IndustrialSearchCondition().also {
            it.industryCode = industryCode
        }
        // History gets the condition before it is returned, and saveConditionIfEnabled decides
        // whether it is kept.
        StockSearchHistory.saveConditionIfEnabled(industrialSearchCondition)
        return industrialSearchCondition
    }
}
