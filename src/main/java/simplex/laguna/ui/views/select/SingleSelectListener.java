package simplex.laguna.ui.views.select;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SingleSelectListener<T> {
    void onItemSelected(SingleSelectViewModel<T> index, int position, T sharedData);

    void setClickable(boolean x);

    void setPickerEnabled(boolean enabled);

    /**
     * The parameter is a Kotlin no-argument lambda that returns Unit.
     */
    void runWhenReady(Function0<Unit> action);
}
