/*
 * Consumer that scrolls the list to its last item each time a Unit event arrives.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import io.reactivex.functions.Consumer
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.views.list.DraggableBindingListAdapter

class ScrollToLastItemConsumer(
    private val recyclerView: BindingRecyclerView<*>,
    private val adapter: DraggableBindingListAdapter<*, *>
) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        // The last index is the item count minus one, so 10 items give position 9 and an empty
        // adapter gives -1.
        val position = adapter.itemCount - 1
        recyclerView.scrollToPosition(position)
    }

}
