package simplex.laguna.ui.views.select;

import simplex.laguna.ui.views.FieldViewModel;

public final class SelectionItem extends FieldViewModel {

    private final int index;

    private final Object value;

    public final int getIndex() {
        return this.index;
    }

    /**
     * Stores the option's position and its value.
     */
    /** Whether the item is checked: the field's error flag, which the check box shows as its checked icon. */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> getSelected() {
        return getErrorSubject();
    }

    public SelectionItem(int index, Object value) {
        super();
        this.index = index;
        this.value = value;

    }


}
