/*
 * Mutable holder pairing a single-select view model with two optional-string subjects. Being
 * BehaviorSubjects, both replay their latest value to each new subscriber.
 */
package simplex.laguna.ui.views.select;

import io.reactivex.subjects.BehaviorSubject;
import simplex.laguna.core.rx.RxOptional;
import simplex.laguna.core.rx.RxSubjectExtensionsKt;

public final class SingleSelectHolder<T> {

    /**
     * Null until setViewModel is called.
     */
    private SingleSelectViewModel<T> viewModel;

    private final BehaviorSubject<RxOptional<String>> subject = RxSubjectExtensionsKt.optionalSubject((String) null);

    /**
     * Key of the picker button this holder was bound to; null until the button binds it.
     */
    private final BehaviorSubject<RxOptional<String>> key = RxSubjectExtensionsKt.optionalSubject((String) null);

    public final SingleSelectViewModel<T> getViewModel() {
        return this.viewModel;
    }

    public final BehaviorSubject<RxOptional<String>> getSubject() {
        return this.subject;
    }

    /**
     * Returns the key subject itself rather than a copy, so callers push values straight into this
     * holder's state.
     */
    public final BehaviorSubject<RxOptional<String>> keySubject() {
        return this.key;
    }

    public final void setViewModel(SingleSelectViewModel<T> value) {
        this.viewModel = value;
    }


}
