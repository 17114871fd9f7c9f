package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import androidx.recyclerview.widget.ItemTouchHelper
import simplex.laguna.ui.views.list.DraggableBindingListAdapter
import simplex.laguna.ui.views.list.TouchHelperAttacher

// Names the favourites edit screen uses for the drag-to-reorder pieces.

internal fun TouchHelperAttacher.touchHelper(): ItemTouchHelper = touchHelper

internal fun DraggableBindingListAdapter<*, *>.setTouchHelper(helper: ItemTouchHelper) {
    itemTouchHelper = helper
}
