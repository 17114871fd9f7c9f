package simplex.laguna.ui.views.select

/**
 * The selected item, or null when nothing is selected, read as a property (`model.selectedValue`)
 * as the order and settings screens do.
 */
val <T> SingleSelectViewModel<T>.selectedValue: T?
    get() = getSelectedValue()
