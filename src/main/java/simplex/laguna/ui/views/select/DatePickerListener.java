/*
 * Callbacks from a date picker: the chosen date with its view model, a loading flag, and deferred
 * actions through runWhenReady.
 */
package simplex.laguna.ui.views.select;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface DatePickerListener {
    void onDateSelected(DatePickerViewModel viewModel, Date date);

    void setLoading(boolean loading);

    void runWhenReady(Function0<Unit> action);
}
