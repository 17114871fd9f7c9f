/*
 * Hosts a NumberUnitLabelUI that shows a number with a unit label, and exposes both labels. The
 * secondary constructor builds the UI from an initial number and two styles. numberTextObserver
 * returns an RxBinding consumer that writes each emitted text into the number label.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.functions.Consumer
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.style.StyleRule

class NumberUnitLabelView(
	context: Context,
	ui: NumberUnitLabelUI
) : UiHostView<NumberUnitLabelUI>(context, ui) {
	val numberLabel: TextView get() = ui.numberLabel
	val unitLabel: TextView get() = ui.unitLabel

	constructor(
		context: Context,
		initialNumber: CharSequence?,
		numberLabelStyle: StyleRule?,
		unitLabelStyle: StyleRule?
	) : this(
		context,
		NumberUnitLabelUI(initialNumber, numberLabelStyle, unitLabelStyle)
	)

	fun numberTextObserver(): Consumer<in CharSequence> = RxTextView.text(numberLabel)
}
