package simplex.laguna.ui.views.select

/**
 * Selects [value] when given; a null value clears the selection (index -1), as a value missing
 * from the list does. Used by the inquiry condition screens, whose stored conditions may lack a
 * field.
 */
fun <T : Any> SingleSelectViewModel<T>.updateSelected(value: T?, sendEvent: Boolean = false) {
    if (value != null) updateSelected(value, sendEvent)
    else updateSelectedIndex(SingleSelectViewModel.UNSELECTED_INDEX, sendEvent)
}
