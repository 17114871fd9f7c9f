package jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch

import jp.ne.alravel.varadero.models.Stock

// The search list's models and the view model's members under the names the search screen uses.

/** Any row of the search list. */
typealias SimpleStockSearchCellModel = SimpleStockSearchItem

/** A found stock. */
typealias SimpleStockSearchResultCellModel = StockSearchResultItem

/** A keyword from the search history. */
typealias SimpleStockSearchHistoryCellModel = KeywordSearchHistoryItem

internal val SimpleStockSearchViewModel.list get() = listViewModel

internal fun SimpleStockSearchViewModel.saveKeywordHistory() = saveKeyword()

internal fun SimpleStockSearchViewModel.isValidFavoriteGroup(groupId: Int) = canAddFavorite(groupId)

internal fun SimpleStockSearchViewModel.addFavoriteStock(groupId: Int, stock: Stock) = addFavorite(groupId, stock)

/** Whether only the primary market's stocks are searched. */
internal val SimpleStockSearchViewModel.primaryOnly get() = onlyPrimarySubject

/** Whether the primary-only switch may be changed. */
internal val SimpleStockSearchViewModel.isMutableSearchStockOnly get() = enabledSubject

/** The list's "cell selected" events. */
internal val SimpleStockSearchListViewModel.modelSelectionEvent: io.reactivex.Observable<simplex.laguna.ui.views.list.ActionCellEvent>
    get() = cellEvents

/** The selected cell's model. */
internal val simplex.laguna.ui.views.list.ActionCellEvent.model get() = target
