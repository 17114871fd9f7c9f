/*
 * Attaches an ItemTouchHelper to a RecyclerView. By default its BindingItemTouchCallback allows
 * vertical drags and no swipes, and subclasses may replace the helper.
 */
package simplex.laguna.ui.views.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

open class TouchHelperAttacher {
    var touchHelper = ItemTouchHelper(BindingItemTouchCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0))
        protected set

    fun attach(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(recyclerView)
    }
}
