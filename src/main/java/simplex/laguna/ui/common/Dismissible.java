/*
 * Lets an object say if it can be cancelled; the Defaults helper always answers true.
 */
package simplex.laguna.ui.common;

import androidx.annotation.NonNull;

public interface Dismissible {

    boolean isCancelable();

    final class Defaults {

        public static boolean isCancelable(@NonNull Dismissible dismissible) {
            return true;
        }

    }
}
