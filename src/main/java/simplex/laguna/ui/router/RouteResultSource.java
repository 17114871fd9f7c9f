/*
 * Exposes a coroutine deferred value that resolves to an untyped route result.
 */
package simplex.laguna.ui.router;

import kotlinx.coroutines.CompletableDeferred;

public interface RouteResultSource {

    CompletableDeferred<Object> getResult();

}
