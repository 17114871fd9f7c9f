/*
 * Builds a View from a UiHost whose type parameter is T or a subtype of T.
 */
package simplex.laguna.ui.util;

import android.view.View;

public interface ViewProvider<T> {

    View createView(UiHost<? extends T> host);

}
