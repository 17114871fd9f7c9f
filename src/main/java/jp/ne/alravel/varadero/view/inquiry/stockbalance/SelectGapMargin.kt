package jp.ne.alravel.varadero.view.inquiry.stockbalance

import simplex.laguna.ui.views.select.SingleSelectViewModel

// Selection helpers these screens call on their pickers, where a null item stands for "no filter".

/** The selected item, or null when nothing (or the null item) is selected. */
internal val <T> SingleSelectViewModel<T>.selectedValue: T?
    get() = getSelectedValue()

/** Selects the item equal to [value] (null selects the null item); a missing item clears it. */
internal fun <T> SingleSelectViewModel<T>.updateSelected(value: T?) {
    updateSelectedIndex(itemList.value.orEmpty().indexOf(value))
}

/** Replaces the items; a null item is the "no filter" entry. */
@Suppress("UNCHECKED_CAST")
internal fun <T> SingleSelectViewModel<T>.updateItems(values: List<T?>) {
    itemList.onNext(values as List<T>)
}

/** The balance filter model, under the name its semi-modal config screen uses. */
typealias StockBalanceListConfigViewModel = StockBalanceFilterViewModel

/** A border on the bottom edge only. */
internal fun simplex.laguna.ui.style.BorderStyleBuilder.bottom() = bottomEdge()

/** The thin border width. */
internal fun simplex.laguna.ui.style.BorderStyleBuilder.thin() = thinWidth()

/** The list's row models. */
internal val <Rq : jp.ne.alravel.varadero.dto.ScrollableRequest<Rs>, Rs : jp.ne.alravel.varadero.dto.ScrollableResult, C : simplex.laguna.ui.views.list.DiffableItem>
        jp.ne.alravel.varadero.view.components.scrollable.ScrollableRequestViewModel<Rq, Rs, C>.bindingListViewModel:
        simplex.laguna.ui.views.list.BindingListViewModel<C>
    get() = getBindingListViewModel()

/** Shows the current rows again. */
internal fun <T : simplex.laguna.ui.views.list.DiffableItem> simplex.laguna.ui.views.list.BindingListViewModel<T>.update() =
    setItems(items)

/** The balance row model, under the name the list screen uses. */
typealias StockBalanceItemViewModel = StockBalanceListCellModel

/** The balance the row shows. */
internal val StockBalanceListCellModel.stockBalance: jp.ne.alravel.varadero.dto.StockBalanceDetail
    get() = balance

/** The models of the tapped rows. */
internal val simplex.laguna.ui.views.list.BindingListViewModel<*>.selectionEvents:
        io.reactivex.Observable<simplex.laguna.ui.views.list.DiffableItem>
    get() = cellEvents.map { it.target }

/** Opens the shortcut menu of the row whose shortcut icon was tapped. */
internal fun <T : simplex.laguna.ui.views.list.DiffableItem> simplex.laguna.ui.views.list.BindingListViewModel<T>.bindShortcutEvents(
    fragment: StockBalanceListFragment,
    disposables: io.reactivex.disposables.CompositeDisposable? = null
) = jp.ne.alravel.varadero.view.components.bindShortcutEvents(this, fragment, disposables)
