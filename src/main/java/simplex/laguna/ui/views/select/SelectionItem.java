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
    public SelectionItem(int index, Object value) {
        super();
        this.index = index;
        this.value = value;

    }


}
