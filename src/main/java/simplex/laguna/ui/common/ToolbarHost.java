/*
 * Contract for receiving a toolbar together with the fragment that owns it, both non-null.
 */
package simplex.laguna.ui.common;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public interface ToolbarHost {

    void attachToolbar(@NonNull Toolbar toolbar, @NonNull Fragment owner);

}
