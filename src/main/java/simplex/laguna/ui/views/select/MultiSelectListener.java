/*
 * Receives the indexes and the items chosen in a multi-select view model together.
 */
package simplex.laguna.ui.views.select;

import java.util.List;

public interface MultiSelectListener<T> {
    void onItemsSelected(MultiSelectViewModel<T> viewModel, List<Integer> selectedIndexes, List<? extends T> selectedItems);
}
