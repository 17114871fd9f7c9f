/*
 * A RecyclerView holder whose root view is cellWrapper, carrying the cell bound inside it and
 * whether it can be selected.
 */
package simplex.laguna.ui.views.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BindingListViewHolder(
    val cellWrapper: View,
    val cell: BindingListCell<*>, val isSelectable: Boolean, viewType: Int
) : RecyclerView.ViewHolder(cellWrapper)
