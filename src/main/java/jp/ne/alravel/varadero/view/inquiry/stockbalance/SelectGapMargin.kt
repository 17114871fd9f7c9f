package jp.ne.alravel.varadero.view.inquiry.stockbalance

/** The balance filter model, under the name its semi-modal config screen uses. */
typealias StockBalanceListConfigViewModel = StockBalanceFilterViewModel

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
