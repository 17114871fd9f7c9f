package simplex.laguna.ui.views.select

import android.content.Context

/** Applies the indexes picked in the multi-select dialog to the view model and emits them. */
open class DefaultMultiSelectListener<T>(val context: Context) : MultiSelectListener<T> {
    override fun onItemsSelected(viewModel: MultiSelectViewModel<T>, selectedIndexes: List<Int>, selectedItems: List<T>) {
        viewModel.updateSelectedIndexes(selectedIndexes, true)
    }
}
