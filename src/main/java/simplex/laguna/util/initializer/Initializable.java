/*
 * Exposes whether an object is initialized, its Context and its InitializeStateHolder.
 */
package simplex.laguna.util.initializer;

import android.content.Context;

public interface Initializable {
    boolean isInitialized();

    Context getContext();

    InitializeStateHolder getState();
}
