/*
 * Callbacks a single-select picker uses: report the chosen position and item, toggle clickability
 * and enablement, and defer actions until ready.
 */
package simplex.laguna.ui.views.select;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SingleSelectListener<T> {
    void onItemSelected(SingleSelectViewModel<T> viewModel, int position, T item);

    void setClickable(boolean clickable);

    void setPickerEnabled(boolean enabled);

    void runWhenReady(Function0<Unit> action);
}
