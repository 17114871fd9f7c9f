/*
 * Exposes a coroutine deferred value that resolves to a DialogActionType once completed.
 */
package simplex.laguna.ui.common;

import kotlinx.coroutines.CompletableDeferred;

public interface DialogResultProvider {

    CompletableDeferred<DialogActionType> getResult();

}
