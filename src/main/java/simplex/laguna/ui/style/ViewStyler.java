/*
 * Applies a Style to a View and reports which View class it handles.
 */
package simplex.laguna.ui.style;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewStyler {

    void applyStyle(@NonNull View view, @NonNull Style style);

    @NonNull
    Class<? extends View> getViewType();

}
