/*
 * Contract for objects that take a non-null Style through applyResolvedStyle.
 */
package simplex.laguna.ui.style;

import androidx.annotation.NonNull;

public interface StyleTarget {

    void applyResolvedStyle(@NonNull Style style);

}
