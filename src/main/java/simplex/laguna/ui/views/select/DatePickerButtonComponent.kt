package simplex.laguna.ui.views.select

import java.util.Date

/** The button a date picker shows its selection on (see [DefaultDatePickerButton]). */
interface DatePickerButtonComponent {
    /** Shows [date] (null: nothing selected) as [vm] formats it. */
    fun onDateSelected(vm: DatePickerViewModel, date: Date?)

    /** Runs [action] when the button is ready to open the picker, that is on its tap. */
    fun runWhenReady(action: () -> Unit)

    /** Enables the button while [value] is true. */
    fun setLoading(value: Boolean)

    /** Enables the button while [value] is true. */
    fun setActive(value: Boolean) = setLoading(value)
}

/** The button a single-select picker shows its selection on. */
typealias PickerButtonComponent<T> = SingleSelectListener<T>
