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

    private boolean singleSelect;

    /** A single-select item is one of a radio group: tapping it while checked leaves it checked. */
    public final void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public final boolean isSingleSelect() {
        return this.singleSelect;
    }

    /** True when a tap must not uncheck the item: a single-select item that is already checked. */
    public final boolean keepsCheckOnTap() {
        return singleSelect && Boolean.TRUE.equals(getErrorSubject().getValue());
    }

    public SelectionItem(int index, Object value) {
        super();
        this.index = index;
        this.value = value;

    }


}
