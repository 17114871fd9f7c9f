@file:JvmName("BindingListGapSearch")

package simplex.laguna.ui.views.list

import android.view.ViewManager
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.util.ViewBuilder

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
