/*
 * Adds drag-to-reorder to the binding list adapter. Each bound row gets a touch listener that
 * calls startDrag on ACTION_DOWN, but only while itemTouchHelper is set. A drag works on a copy of
 * the items: onDragStart takes it, onItemMoved reorders it and tells the adapter, and onDragEnd
 * emits it once to itemsSubject. Moves reported without a preceding onDragStart are ignored,
 * because the copy is null then.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

open class DraggableBindingListAdapter<T: DiffableItem, M: BindingListViewModel<T>>(
        vm: M,
        context: Context,
        defaultSupportedCell: Class<out BindingListCell<*>>? = null,
        cellViewId: Int?=null,
        spacingPx:Int = 12,
        propertiesPaddingDp:Int= 12) :
        BindingListAdapter<T,M>(vm,context,defaultSupportedCell,cellViewId, spacingPx,propertiesPaddingDp),
        ItemDragListener {
    var itemTouchHelper: ItemTouchHelper? = null
    var viewTag:String? = null

    // id of the drag handle inside the item view
    private var viewId: Int? = null

    override fun canSwap(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return true
    }
    override fun onBindViewHolder(holder: BindingListViewHolder, position: Int) {

        super.onBindViewHolder(holder, position);

        // Without a helper no touch listener is attached at all.
        if (itemTouchHelper == null) return

        var view: View? = holder.itemView
        viewId?.let { id ->
            view = holder.itemView.findViewById(id)
        }
        // Checked last, so a tag overrides the id; if no view has the tag, no listener is set.
        viewTag?.let { tag ->
            view = holder.itemView.findViewWithTag(tag)
        }

        view?.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                itemTouchHelper?.startDrag(holder)
            }
            // Returning false leaves the touch unconsumed, so the view still gets its normal
            // handling.
            false
        })
    }

    /**
     * Non-null only between onDragStart and onDragEnd.
     */
    private var pendingItems:MutableList<T>?=null

    override fun onDragStart() {
        pendingItems = viewModel.items.toMutableList()
    }

    override fun onDragEnd() {
        pendingItems?.let{
            viewModel.itemsSubject.onNext(it.toList())
            pendingItems = null
        }
    }

    /**
     * Bubbles the item by adjacent swaps. Moving 3 to 1 in [A,B,C,D] swaps slots 2/3, then 1/2,
     * giving [A,D,B,C]; the others shift by one.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        pendingItems?.let {items->
            if (fromPosition > toPosition) {
                for (i in fromPosition downTo toPosition + 1) {
                    val temp = items[i - 1];
                    items[i - 1] = items[i];
                    items[i] = temp;
                }
            } else {
                for (i in fromPosition until toPosition) {
                    val temp = items[i + 1];
                    items[i + 1] = items[i];
                    items[i] = temp;
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
    }

}
