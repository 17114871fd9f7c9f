/*
 * A concrete holder that adds nothing, passing every argument straight to BindingListViewHolder.
 */
package simplex.laguna.ui.views.list

import android.view.View

class DefaultViewHolder(cellWrapper: View, cell: BindingListCell<*>, isSelectable: Boolean, viewType: Int) :
BindingListViewHolder(cellWrapper, cell, isSelectable, viewType)
