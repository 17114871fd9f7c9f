/*
 * Wraps a DatePickerUI in a host view, exposes its view model, and forwards requests to open the
 * picker to the UI along with a parent fragment and request code.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import androidx.fragment.app.Fragment
import simplex.laguna.ui.common.UiHostView

class DatePickerHost(context: Context, ui: DatePickerUI) : UiHostView<DatePickerUI>(context, ui) {
	val vm: DatePickerViewModel
		get() = ui.vm

	fun show(parentFragment: Fragment, targetRequestCode: Int) {
		ui.showDatePicker(parentFragment, targetRequestCode)
	}

	/** Opens the picker from [parentFragment] on a tap, tagged by [targetRequestCode]. */
	fun bindFragment(parentFragment: Fragment, targetRequestCode: Int) = show(parentFragment, targetRequestCode)
}
