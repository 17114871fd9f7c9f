package simplex.laguna.ui.views.list

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper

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
