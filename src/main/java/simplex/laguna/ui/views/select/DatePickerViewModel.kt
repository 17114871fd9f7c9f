/*
 * Keeps the date chosen in a picker in selectedDate and also offers a separate selectionSubject
 * stream. Dates are formatted through the supplied DateSelectionModel, which also gives the label
 * shown when no date is set.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Date
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalDateSubject
import simplex.laguna.core.rx.optionalValue

@RxMarker
open class DatePickerViewModel(val provider: DateSelectionModel) {
	val selectionSubject = PublishSubject.create<RxOptional<Date>>()

	@RxField
	val selectedDate = optionalDateSubject()
	val selectedDateStream: Observable<RxOptional<Date>> = selectedDate

	fun getSelectedDate(): Date? = selectedDate.optionalValue()

	fun updateSelected(date: Date?, notify: Boolean = false) {
		selectedDate.onNextOptional(date)
		// Only notified updates reach selectionSubject. DatePickerFragment passes true here, while
		// calls with the default false change selectedDate alone.
		if (notify) selectionSubject.onNext(RxOptional(date))
	}

	fun formatSelected(context: Context, date: Date?): String {
		return date?.let {
			provider.formatDate(context, it)
		} ?: provider.getStartLabel(context)
	}
}
