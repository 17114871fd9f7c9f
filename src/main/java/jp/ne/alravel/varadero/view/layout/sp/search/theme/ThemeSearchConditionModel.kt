/*
 * Keeps what a theme page reports (theme id, theme name and stock codes) in subjects and derives
 * the search result from them. The result getters build the shown symbols, the search condition
 * and the counts on each read, so they follow the current subject values. A URL change clears the
 * reported values before the new page reports again. saveThemeHistory records the theme in history
 * only when saving is enabled and both the id and the name are present.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.theme

import io.reactivex.Observable
import jp.ne.alravel.varadero.dto.ThemeSearchCondition
import jp.ne.alravel.varadero.models.IStockSearchCondition
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockSearchConditionData
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.layout.sp.search.result.ISearchResultViewModel
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.listSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue

class ThemeSearchConditionModel : ISearchResultViewModel {
    @RxField
    val stockCodesSubject = listSubject<String>()

    @RxField
    val themeNameSubject = optionalStringSubject()

    @RxField
    val themeIdSubject = optionalStringSubject()

    @RxField
    val saveEnabledSubject = booleanSubject()

    @RxField
    val themePairSubject = optionalSubject<Pair<String, String>>()

    @RxField
    val displayNameSubject = optionalStringSubject()

    /** The page the WebView shows. */
    @RxField
    val urlSubject = optionalStringSubject()

    /**
     * A new page reports its theme name and stock list again, so what the previous page reported
     * is dropped (see [clear]).
     */
    fun onUrlChanged() = clear()

    /**
     * Codes with no stock found are dropped, as are delisting stocks, and at most 51 remain; e.g.
     * 60 listed matches give 51.
     */
    override val conditionList: List<Symbol>
        get() = stockCodesSubject.someValue().mapNotNull {
            Stock.findByCode(it).firstOrNull()
        }.filter { !it.isDelisting }.take(51)

    override val condition: IStockSearchCondition?
        get() {
            val themeName = themeNameSubject.optionalValue()
            val themeId = themeIdSubject.optionalValue()
            // A condition needs both a theme name and an id; if either is null or blank, there is
            // no condition.
            return if (themeName.isNullOrBlank() || themeId.isNullOrBlank()) {
                null
            } else {
                ThemeSearchCondition().apply {
                    this.themeName = themeName
                    this.themeId = themeId
                }
            }
        }

    /**
     * Counts non-blank codes, not resolved stocks, so it can exceed conditionList's size; e.g.
     * ["1234", "", "5678"] gives 2.
     */
    override val countState: Observable<Int>
        get() = stockCodesSubject.map { it.filter { it.isNotBlank() }.size }

    override val symbolCountObservableForSave: Observable<Int>
        get() = countState

    /**
     * Emits true once a non-blank theme name has been reported, and false after clear.
     */
    override val loadingState: Observable<Boolean>
        get() = themeNameSubject.map { it.value?.isNotBlank() ?: false }

    /**
     * The URL, display name, theme pair and save flag are left as they are.
     */
    fun clear() {
        stockCodesSubject.onNext(emptyList())
        themeNameSubject.onNextOptional(null)
        themeIdSubject.onNextOptional(null)
    }

    fun saveCondition(searchCondition: StockSearchConditionData) {
        StockSearchConditionData.update(searchCondition)
    }

    fun saveHistory(searchHistory: StockSearchHistory) {
        StockSearchHistory.save(searchHistory)
    }

    fun saveThemeHistory() {
        val themeName = themeNameSubject.optionalValue()
        val themeId = themeIdSubject.optionalValue()
        val saveEnabled = saveEnabledSubject.someValue()
        if (saveEnabled && themeName.isNullOrBlank().not() && themeId.isNullOrBlank().not()) {
            val condition = ThemeSearchCondition().apply {
                this.themeName = themeName
                this.themeId = themeId
            }
            StockSearchHistory.saveConditionIfEnabled(condition)
        }
    }
}
