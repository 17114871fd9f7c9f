package simplex.laguna.ui.views.list;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Deferred;

public interface ListRefreshController {
    /**
     * This is a Kotlin suspend function seen from Java. The caller supplies the Continuation, and
     * the Object result is either the Deferred or the suspension marker.
     */
    Object refreshAsync(CoroutineScope scope, BindListViewRefreshControl view, ModelSectionPair sections, int job, Continuation<? super Deferred<?>> cont);

    void cancel();

    void reset();
}
