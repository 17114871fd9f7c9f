/*
 * Keeps the state of a number-pad entry in RxJava BehaviorSubjects: the committed value in
 * decimalValue, the text being typed in inputText, and an editing flag that decides which of the
 * two the keys change. commitInput starts an edit by copying the formatted value into the typed
 * text. appendTyped, deleteLastChar, negateInput and the step methods then rewrite that text.
 * finishEditing parses it back into decimalValue, and cancelEditing drops it. Scale, bounds, steps
 * and formatting all come from the provider, and roundAndClamp is where values are cut to scale
 * and clamped.
 */
package simplex.laguna.ui.views

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.Function4
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.math.RoundingMode
import simplex.laguna.core.extensions.isLessThan
import simplex.laguna.core.extensions.isNotRoundToMultiple
import simplex.laguna.core.extensions.roundToMultiple
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalDecimalSubject
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.core.utils.NumberFormats

/** State of a numeric entry: the committed value, the text being typed and the state of its keys. */
@RxMarker
class DecimalEntryModel(
	val provider: NumberPadModel,
	private val allowNegative: Boolean = true
) {
	/**
	 * Committed value; an empty optional means there is no value, and the display then shows an
	 * empty string.
	 */
	@field:RxField val decimalValue: BehaviorSubject<RxOptional<BigDecimal>> = optionalDecimalSubject()
	@field:RxField val inputText: BehaviorSubject<String> = stringSubject()
	/**
	 * True from commitInput until finishEditing or cancelEditing. updateInput and negateInput do
	 * nothing while it is false, and the step methods use it to choose between the typed text and
	 * the committed value.
	 */
	@field:RxField private val editing: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
	@field:RxField val incrementEnabled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
	@field:RxField val decrementEnabled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
	@field:RxField val deleteEnabled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
	@field:RxField val signEnabled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
	val isAllowNegative: Boolean get() = allowNegative
	@field:RxField private val dirty = booleanSubject()
	@field:RxField val hint = stringSubject()
	@field:RxField private val changed = booleanSubject()
	@field:RxField val pending = stringSubject()
	@field:RxField val suffix = stringSubject()
	val dirtyFlag get() = dirty
	val changedFlag get() = changed
	/**
	 * Formatted value captured by commitInput. appendTyped compares inputText with it to tell
	 * whether anything has been typed yet.
	 */
	@field:RxField private val displayText = stringSubject()
	/** While true the decimal point key types nothing. */
	@field:RxField val integerOnly = booleanSubject()
	/** Whether the entry accepts input, and whether it is shown; both true at first. */
	@field:RxField val enabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
	@field:RxField val visibleSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
	@field:RxField val isTextFieldEnabled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
	@field:RxField val isContainerEnabled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
	val isPlusButtonEnabled get() = incrementEnabled
	val isMinusButtonEnabled get() = decrementEnabled

	/**
	 * A non-null value is cut to the provider's scale and clamped before it is published, so a
	 * value above provider.maximum is stored as maximum.
	 */
	fun setDecimalValue(decimal: BigDecimal?) {
		if (decimal == null) {
			decimalValue.onNextOptional(null)
		} else {
			decimalValue.onNextOptional(roundAndClamp(decimal).first)
		}
	}

	/**
	 * While editing, emits the raw typed text; otherwise emits the provider's formatting of the
	 * committed value, or an empty string when there is none. The provider's counter only triggers
	 * a new emission; its value is ignored.
	 */
	fun buildDisplayText(context: Context): Observable<String> =
		Observable.combineLatest(
			decimalValue, editing, inputText, provider.counter,
			Function4<RxOptional<BigDecimal>, Boolean, String, Int, String> { optional, isEditing, input, _ ->
				var text = input
				if (!isEditing) {
					text = optional.value?.let { provider.formatDisplay(context, it) } ?: ""
				}
				text
			}
		)

	/** The same as [buildDisplayChars]. */
	fun textAttributed(context: Context): Observable<CharSequence> = buildDisplayChars(context)

	/** The same as [cancelEditing]: the pad was closed without OK. */
	fun stopEditing() = cancelEditing()

	/** The same as [buildDisplayText]. */
	fun text(context: Context): Observable<String> = buildDisplayText(context)

	/**
	 * Re-emits on the same four sources as buildDisplayText, but always formats the committed
	 * value, even while editing.
	 */
	fun buildDisplayChars(context: Context): Observable<CharSequence> =
		Observable.combineLatest(
			decimalValue, editing, inputText, provider.counter,
			Function4<RxOptional<BigDecimal>, Boolean, String, Int, CharSequence> { optional, _, _, _ ->
				provider.formatDisplayChars(context, optional.value)
			}
		)

	/**
	 * The typed text starts as the formatted current value, or empty when there is none, so that
	 * appendTyped can replace it on the first digit.
	 */
	fun commitInput() {
		decimalValue.optionalValue?.let { displayText.onNext(provider.formatUnit(it)) } ?: displayText.onNext("")
		inputText.onNext(displayText.someValue)
		editing.onNext(true)
	}

	/**
	 * An empty text clears the value; otherwise the text is parsed and rounded and clamped only
	 * when provider.shouldClamp is set. editing is switched off before inputText is emptied, so
	 * the display changes straight to the formatted value instead of first showing empty text.
	 */
	fun finishEditing() {
		if (inputText.someValue.isEmpty()) {
			decimalValue.onNextOptional(null)
			displayText.onNext("")
		} else {
			val decimal = NumberFormats.parseDecimal(inputText.someValue)
			val value = if (provider.shouldClamp) roundAndClamp(decimal).first else decimal
			decimalValue.onNextOptional(value)
		}
		editing.onNext(false)
		inputText.onNext("")
	}

	/**
	 * Ignored unless editing. An empty text or a lone sign clears the typed text. Text that parses
	 * but falls below provider.zero is rejected. Accepted text is cut to the provider's scale for
	 * its value.
	 */
	fun updateInput(strValue: String) {
		if (!editing.someValue) return
		if (strValue.isEmpty() || strValue == "-" || strValue == "+") {
			inputText.onNext("")
		}

		NumberFormats.parseDecimal(strValue)?.let { decimal ->
			if (decimal.isLessThan(provider.zero)) return
			if (provider.step.isLessThan(decimal)) return
			// For example, with a scale of 2, "3.14159" is stored as "3.14".
			inputText.onNext(truncateDecimals(strValue, provider.getScale(decimal)))
		}
	}

	/**
	 * firstInput is the text that the key is appended to. If nothing has been typed since
	 * commitInput and the key is a nonzero digit, the key starts new text. A lone "0" is also
	 * replaced by a nonzero digit. For example, input "0" plus "5" gives "5", and input "12" plus
	 * "0" gives "120".
	 */
	fun appendTyped(text: String) {
		val isZero = text.all { it == '0' }
		var firstInput = ""
		if (!isZero && text != "." && inputText.someValue == displayText.someValue) {
			// the first key replaces the shown value
			displayText.onNext("")
		} else if (isZero || text == "." || inputText.someValue != "0") {
			firstInput = inputText.someValue
		}

		// These checks run after firstInput is chosen.
		if (text == "." && integerOnly.someValue) return
		// Guard against leading characters that produce invalid intermediate states
		if (firstInput.isEmpty() && text == ".") return
		if (firstInput == "0" && isZero) return

		updateInput(firstInput + text)
	}

	fun cancelEditing() {
		editing.onNext(false)
		inputText.onNext("")
	}

	fun clearInput() {
		updateInput("")
	}

	/**
	 * Missing input falls back through roundAndClamp. A value that was clamped or defaulted is
	 * returned without stepping. Otherwise the value is snapped with roundToMultiple of the
	 * getRounded step. The step is then subtracted only when the value is negative or already on a
	 * multiple, and the result is clamped again.
	 */
	fun subtractStep(decimal: BigDecimal?): BigDecimal {
		var (value, overCap) = roundAndClamp(decimal, true)
		if (!overCap)  {
			val step = provider.getRounded(value)
			val amountCarry = value.isLessThan(BigDecimal.ZERO)
			val stepDivision = value.isNotRoundToMultiple(step)

			var subtractWithin = value.roundToMultiple(step)
			if (amountCarry || !amountCarry && !stepDivision) {
				subtractWithin = subtractWithin.subtract(step)
			}

			value = roundAndClamp(subtractWithin, true).first
		}
		return value
	}

	/**
	 * Works like subtractStep, with provider.negate(value) as the step. The step is added unless
	 * the value is negative and off a multiple, in which case the value is only snapped. Missing
	 * input uses the default without negation.
	 */
	fun addStep(decimal: BigDecimal?): BigDecimal {
		var (value, overCap) = roundAndClamp(decimal)
		if (!overCap)  {
			val step = provider.negate(value)
			val amountCarry = value.isLessThan(BigDecimal.ZERO)
			val stepDivision = value.isNotRoundToMultiple(step)

			var addWithin = value.roundToMultiple(step)
			if (!amountCarry || amountCarry && !stepDivision) {
				addWithin = addWithin.add(step)
			}

			value = roundAndClamp(addWithin).first
		}

		return value
	}

	/**
	 * Cuts without rounding. A null or negative count, or text without a point, leaves the text
	 * unchanged. For example, "1.2345" gives "1.23" with 2 and "1" with 0.
	 */
	fun truncateDecimals(stringValue: String, decimals: Int?): String {
		if (decimals == null) return stringValue
		var length = stringValue.length
		stringValue.indexOf(".").let {
			if (it != -1) {
				when {
					decimals == 0 -> {
						length = it
					}
					decimals > 0 -> length = it + decimals + 1
				}
			}
		}

		return stringValue.take(length)
	}

	/**
	 * The flag is true when the result was clamped to initialValue or maximum, or came from the
	 * default for null input. The step methods read this flag and do not step further. A negated
	 * default is used only when negative is requested and provider.canBeNegative is true.
	 */
	fun roundAndClamp(
		decimal: BigDecimal?,
		negative: Boolean = false
	): Pair<BigDecimal, Boolean> { // rounds down to the provider's scale and clamps to its bounds
		decimal?.run {
			setScale(provider.getScale(this), RoundingMode.DOWN).let {
				when {
					it.isLessThan(provider.initialValue) -> return Pair(provider.initialValue, true)
					// clamp to maximum value
					provider.maximum.isLessThan(it) -> return Pair(provider.maximum, true)
					else -> return Pair(it, false)
				}
			}
		}

		return if (negative && provider.canBeNegative) {
			// empty input falls back to the negated default
			Pair(provider.defaultFromEmpty.negate(), true)
		} else {
			// empty input falls back to the default
			Pair(provider.defaultFromEmpty, true)
		}
	}

	/**
	 * Works only while editing. Empty or unparsable text is left alone; otherwise the negated
	 * number is reformatted by the provider.
	 */
	fun negateInput() {
		if (!editing.someValue) return

		inputText.someValue.let { input ->
			if (input.isEmpty()) return
			NumberFormats.parseDecimal(input)?.let { decimal ->
				decimal.negate().let { number ->
					inputText.onNext(provider.formatUnit(number))
				}
			}
		}
	}

	/**
	 * While editing, the step is applied to the typed text and written back as formatted text;
	 * otherwise it replaces the committed value.
	 */
	fun decrementValue() {
		if (editing.someValue) {
			inputText.onNext(
				subtractStep(NumberFormats.parseLocalized(inputText.someValue)).run { provider.formatUnit(this) }
			)
		} else {
			decimalValue.onNextOptional(subtractStep(decimalValue.optionalValue))
		}
	}

	fun incrementValue() {
		if (editing.someValue) {
			inputText.onNext(
				addStep(NumberFormats.parseDecimal(inputText.someValue)).run { provider.formatUnit(this) }
			)
		} else {
			decimalValue.onNextOptional(addStep(decimalValue.optionalValue))
		}
	}

	/**
	 * Goes through updateInput, so the shortened text is checked again, and a lone sign left
	 * behind is cleared.
	 */
	fun deleteLastChar() {
		val text = inputText.someValue

		if (text.isEmpty()) return
		updateInput(text.dropLast(1))
	}

	/**
	 * Types the provider's default, cut to its scale and written without an exponent. Because it
	 * goes through updateInput, it only takes effect while editing.
	 */
	fun resetToDefault() {
		provider.defaultFromEmpty.setScale(provider.getScale(provider.defaultFromEmpty), RoundingMode.DOWN).toPlainString().run {
			updateInput(this)
		}
	}
}
