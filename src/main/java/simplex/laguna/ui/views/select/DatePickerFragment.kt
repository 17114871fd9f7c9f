package simplex.laguna.ui.views.select

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import simplex.laguna.core.utils.DateFormats

class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
	var viewModel: DatePickerViewModel? = null

	/**
	 * Yields midnight of the picked day in DateFormats.DateFormatHolder.timeZone; month is zero-based as in
	 * Calendar. notify is true, so selectionSubject emits.
	 */
	override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
		val calendar = Calendar.getInstance()
		calendar.timeZone = DateFormats.DateFormatHolder.timeZone
		calendar.set(Calendar.HOUR_OF_DAY, 0)
		calendar.set(Calendar.MINUTE, 0)
		calendar.set(Calendar.SECOND, 0)
		calendar.set(Calendar.MILLISECOND, 0)
		calendar.set(year, month, dayOfMonth)

		viewModel?.updateSelected(calendar.time, true)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Use the current date as the default date in the picker
		val calendar = Calendar.getInstance()
		// The zone is set before the fields are read, so the dialog opens on the selected day in
		// that zone.
		calendar.timeZone = DateFormats.DateFormatHolder.timeZone
		viewModel?.getSelectedDate()?.let {
			calendar.time = it
		}

		// Throws if the fragment is not attached to an activity.
		val dialog = DatePickerDialog(activity!!, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

		viewModel?.provider?.startDate?.let {
			dialog.datePicker.minDate = it.time
		}
		viewModel?.provider?.endDate?.let {
			dialog.datePicker.maxDate = it.time
		}

		return dialog
	}
}
