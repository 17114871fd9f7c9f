/*
 * Handles a tap on a search history row by reopening its saved condition. A THEME condition is
 * saved and opens the theme screen with its theme id and the history entry. Any other condition is
 * saved and opens the result screen only when it is enabled for the current login state; otherwise
 * a login snackbar is shown. historyItemClick wraps the class as a row's tap lambda.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.view.View
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.dto.ThemeSearchCondition
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.view.components.showLoginSnackbar
import simplex.laguna.ui.router.getRouter

private class SearchHistoryClickListener(
    private val row: SearchHistoryItemBuilder,
    private val model: StockSearchHistory,
    private val isLast: Boolean,
    private val listDisposable: CompositeDisposable
) : (View) -> Unit {
    override fun invoke(view: View) {
        // An entry with a null condition makes the tap do nothing.
        model.condition?.let {
            // Theme conditions skip the login check that every other search type goes through.
            if (it.searchType == StockSearchType.THEME) {
                // The condition goes to the view model before navigation in both navigating
                // branches, while the locked branch saves nothing.
                row.fragment.viewModel.saveSearchCondition(it)
                // themeDetailId becomes null when a THEME condition is not a ThemeSearchCondition,
                // because the safe cast yields null. With no router found, the navigation call is
                // skipped.
                row.fragment.getRouter()?.navigate(row.fragment, "nav/search/theme", mapOf(
                    "themeDetailId" to (it as? ThemeSearchCondition)?.themeId,
                    "searchHistory" to model
                ))
            } else if (it.isEnabled(row.fragment.loginSessionHolder.isLoggedIn)) {
                row.fragment.viewModel.saveSearchCondition(it)
                row.fragment.getRouter()?.navigate(row.fragment, "nav/search_result/result", mapOf(
                    "searchCondition" to it
                ))
            } else {
                // The condition is not available in the current login state
                row.fragment.showLoginSnackbar()
            }
        }
    }
}

/** The tap handler of a history row: opens the saved condition's search (see [SearchHistoryClickListener]). */
internal fun SearchHistoryItemBuilder.historyItemClick(
    @Suppress("UNUSED_PARAMETER") fragment: SearchTopFragment,
    model: StockSearchHistory,
    isLast: Boolean,
    listDisposable: CompositeDisposable
): (View) -> Unit = SearchHistoryClickListener(this, model, isLast, listDisposable)
