package simplex.laguna.ui.views.list

import android.view.ViewManager
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.util.ViewBuilder
import android.view.View
import io.reactivex.disposables.Disposable
import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper

/**
 * A list of [viewModel]'s items, one [C] cell of [cellHeight] pixels each, added to this parent
 * after [init] has run on it.
 */
inline fun <reified C : BindingListCell<*>> ViewManager.bindingListView(
    viewModel: BindingListViewModel<*>,
    cellHeight: Int,
    noinline init: BindingRecyclerView<DiffableItem>.() -> Unit = {}
): BindingRecyclerView<DiffableItem> = bindingListViewOf(C::class.java, viewModel, cellHeight, init)

/** [bindingListView] with the cell class as an argument. */
fun ViewManager.bindingListViewOf(
    cellClass: Class<out BindingListCell<*>>,
    viewModel: BindingListViewModel<*>,
    cellHeight: Int,
    init: BindingRecyclerView<DiffableItem>.() -> Unit = {}
): BindingRecyclerView<DiffableItem> {
    val view = BindingRecyclerView<DiffableItem>(ViewBuilder.getContext(this))
    view.getYogaNode().flattenAllowed = true
    view.setStyle(null)
    @Suppress("UNCHECKED_CAST")
    view.adapter = BindingListAdapter(viewModel as BindingListViewModel<DiffableItem>, view.context, cellClass, cellHeight, 12, 12)
    view.init()
    return ViewBuilder.addView(this, view)
}

/** Binds the cell's current model to [view] while it is attached (see [BindingListCell.bindOnAttached]). */
fun <T : DiffableItem> BindingListCell<T>.bind(view: View, bindFunc: (T) -> Disposable) {
    view.bindOnAttached(bindFunc)
}

/** Reports a tap on this cell as its selection (see [dispatchActionCellSelected]). */
fun <T> T.dispatchActionCellTap() where T : BindingListCell<*>, T : ListDelegateHolder = dispatchActionCellSelected()

/** The cell delegate type under the name some cells declare it by. */
typealias ListCellDelegate = ItemBinder

/**
 * [DraggableBindingListAdapter] with the argument names the screens use: [items] is the list
 * view model, [cellClass] the cell built for each row and [emptyMessagePadding] the cell size
 * argument.
 */
fun <T : DiffableItem, M : BindingListViewModel<T>> DraggableBindingListAdapter(
    items: M,
    context: Context,
    cellClass: Class<out BindingListCell<*>>,
    emptyMessagePadding: Int? = null
) = DraggableBindingListAdapter<T, M>(vm = items, context = context, defaultSupportedCell = cellClass, cellViewId = emptyMessagePadding)

/** Sets the touch helper that starts a drag from the row's handle. */
fun DraggableBindingListAdapter<*, *>.setItemTouchHelper(helper: ItemTouchHelper) {
    itemTouchHelper = helper
}

/** Sets the tag of the view inside each row that starts a drag. */
fun DraggableBindingListAdapter<*, *>.setViewTag(tag: String) {
    viewTag = tag
}

/** The items as they change (see [BindingListViewModel.itemsSubject]). */
val <T : DiffableItem> BindingListViewModel<T>.list: io.reactivex.Observable<List<T>>
    get() = itemsSubject

/** The cells' action events (see [BindingListViewModel.actionEvents]). */
val BindingListViewModel<*>.anyEventPublisher get() = actionEvents

/** Tells the list that this cell was tapped (see [dispatchActionCellSelected]). */
fun <T> T.notifyClick() where T : BindingListCell<*>, T : ListDelegateHolder = dispatchActionCellSelected()

/** While [loading] is true the list counts as refreshing (its tail refresh row hides). */
fun BindingListAdapter<*, *>.bindLoadingState(loading: io.reactivex.Observable<Boolean>) {
    disposable.add(loading.subscribe { viewModel.refreshing.onNext(it) })
}

/** [BindingRecyclerView] under the name the order inquiry list uses. */
typealias BindingListView<T> = BindingRecyclerView<T>
