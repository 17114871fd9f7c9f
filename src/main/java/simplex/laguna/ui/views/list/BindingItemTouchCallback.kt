/*
 * Supplies ItemTouchHelper with fixed movement flags and long-press dragging, and reports a drag's
 * lifecycle in order: onDragStart when a holder is selected, canSwap before each swap, onItemMoved
 * after it, and onDragEnd when the view is cleared.
 */
package simplex.laguna.ui.views.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Passes drag events to the adapter when it implements ItemDragListener. Other adapters get
 * default behaviour.
 */
open class BindingItemTouchCallback(
    private val dragFlags: Int,
    private val swipeFlags: Int
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun isLongPressDragEnabled(): Boolean = true

    /**
     * Returning true tells ItemTouchHelper the swap happened, which leads it to call onMoved;
     * false leaves the item where it was.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val adapter = recyclerView.adapter
        return if (adapter is ItemDragListener) {
            adapter.canSwap(viewHolder, target)
        } else true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (recyclerView.adapter as? ItemDragListener)?.onDragEnd()
    }

    /**
     * Swipes do nothing here, and with zero swipe flags none start.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        (recyclerView.adapter as? ItemDragListener)?.onItemMoved(fromPos, toPos)
    }

    /**
     * This also runs with a null holder when the drag ends, so onDragStart fires only for a
     * non-null selection, whether drag or swipe.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        ((viewHolder?.itemView?.parent as? RecyclerView)?.adapter as? ItemDragListener)?.onDragStart()
    }
}
