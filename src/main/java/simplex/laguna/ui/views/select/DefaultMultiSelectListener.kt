package simplex.laguna.ui.views.select

import android.content.Context

/** Applies the indexes picked in the multi-select dialog to the view model and emits them. */
open class DefaultMultiSelectListener<T>(val context: Context) : MultiSelectListener<T> {
    override fun onItemsSelected(customizerState: MultiSelectViewModel<T>, newIndex: List<Int>, sharedData: List<T>) {
        customizerState.updateSelectedIndexes(newIndex, true)
    }
}
