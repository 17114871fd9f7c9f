/*
 * Extends CacheStore with saving and restoring state through an Android Bundle.
 */
package simplex.laguna.util.cache;

import android.os.Bundle;

public interface StatefulCache extends CacheStore {
    void restoreState(Bundle bundle);

    void saveState(Bundle bundle);
}
