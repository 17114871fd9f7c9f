package simplex.laguna.ui.views

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.MetricAffectingSpan
import androidx.fragment.app.Fragment
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.R
import simplex.laguna.ui.util.dimenInt

interface NumberPadModel {

    //abstract properties
    fun getMaximum(): BigDecimal
    fun getMinimum(): BigDecimal
    fun getStep(): BigDecimal
    fun isNegativeAllowed(): Boolean
    fun isDecimalAllowed(): Boolean
    fun formatValue(value: BigDecimal): String
    fun negate(value: BigDecimal): BigDecimal
    fun bindToFragment(fragment: Fragment) {}


    fun getUnitSuffix(context: Context): String?

    fun hasUnit() = getHasUnit()
    fun getUnitTypeface(context: Context): Typeface? = null
    /**
     * Returns a formatted decimal, with unit suffix included, if any
     */
    fun formatWithUnit(context: Context, value: BigDecimal): String {
        val formatted = formatValue(value)
        val unitSuffix = getUnitSuffix(context)
        // With no suffix the text is returned as is; otherwise the suffix is appended without a
        // space, e.g. "12.5" and "kg" give "12.5kg".
        return unitSuffix?.let { "$formatted$it" } ?: formatted
    }

    /**
     * A null value gives just the suffix; a space is added only when both the number and the
     * suffix are non-empty.
     */
    fun formatWithUnitSpanned(context: Context, value: BigDecimal?): CharSequence {
        val formatted: CharSequence = value?.let { formatValue(it) } ?: ""
        val unitSuffix = getUnitSuffix(context) ?: ""

        return SpannableStringBuilder().apply {
            append(formatted)

            if (unitSuffix.isNotEmpty()) {
                if (formatted.isNotEmpty()) {
                    append(" ")
                }

                // Spans cover only the suffix, e.g. in "12.5 kg" they run from 5 to 7.
                val startIndex = this.length
                val endIndex = startIndex + unitSuffix.length

                append(unitSuffix)
                // EXCLUSIVE_EXCLUSIVE keeps text appended later out of the span.
                setSpan(
                    AbsoluteSizeSpan(getUnitFontSize(context)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                getUnitTypeface(context)?.let {
                    setSpan(
                        TypefaceSpan(it),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    /**
     * Counter bumped by [incrementCounter].
     */
    fun getCounter(): BehaviorSubject<Int>

    fun getUnitFontSize(context: Context): Int = dimenInt(context, R.dimen.lg_font_size_8)

    /**
     * With a unit this key is a decimal point; without one it changes sign when negatives are
     * allowed, else INITIALIZE.
     */
    fun getDefaultBehavior(): NumberPadButtonBehavior
        = when (hasUnit()) {
            true -> NumberPadButtonBehavior.DECIMAL_POINT
            else -> when (isNegativeAllowed()) {
                true -> NumberPadButtonBehavior.CHANGE_SIGN
                else -> NumberPadButtonBehavior.INITIALIZE
            }
        }

    fun getDecimalBehavior(): NumberPadButtonBehavior
        = when (hasUnit()) {
            true -> NumberPadButtonBehavior.APPEND_HUNDRED
            else -> NumberPadButtonBehavior.DECIMAL_POINT
        }


    fun isValid(value: String): Boolean            // validate


    fun getScale(value: BigDecimal): Int
    fun getRounded(bigDecimal: BigDecimal): BigDecimal

    fun getZero(): BigDecimal
    fun getInitialValue(): BigDecimal
    fun formatUnit(bigDecimal: BigDecimal): String

    /** Whether the value has a unit suffix (the same as [hasUnit]). */
    fun getHasUnit() = false

    /** Shows the messages of the last failed [isValid] over the fragment; [dispatchErrors] by default. */
    fun showErrors(fragment: Fragment) = dispatchErrors(fragment)

    fun dispatchErrors(fragment: Fragment) {}

    /** The value with its unit for display; [formatUnitText] by default. */
    fun getDisplayText(context: Context, value: BigDecimal?): CharSequence = formatUnitText(context, value)

    fun formatUnitText(context: Context, decimal: BigDecimal?): CharSequence = formatWithUnitSpanned(context, decimal)

    /** The value with its unit as plain text (see [formatWithUnit]). */
    fun formatDisplay(context: Context, value: BigDecimal): String = formatWithUnit(context, value)

    /** The value with its unit, the unit in its own size and typeface (see [getDisplayText]). */
    fun formatDisplayChars(context: Context, value: BigDecimal?): CharSequence = getDisplayText(context, value)

    /** Re-reads whatever the bounds depend on; nothing by default. */
    fun refresh() {}

    /** Reports input that failed [isValid] (see [showErrors]). */
    fun onInvalidInput(fragment: Fragment) = showErrors(fragment)

    fun incrementCounter() {
        // Emits the current count plus one.
        getCounter().onNext(someValue(getCounter()) + 1)
    }

    /**
     * Sets the typeface for both drawing and measuring, so the measured width matches the drawn
     * glyphs.
     */
    class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }
}

// The model's values under the property names the entry model and the views read.
// The implementors return the upper bound from getMinimum(), the lower bound from getInitialValue()
// and the value an empty entry starts from from getMaximum() (see DefaultNumberPickerProvider's
// max, min and defaultFromEmpty).
val NumberPadModel.maximum: BigDecimal get() = getMinimum()
val NumberPadModel.minimum: BigDecimal get() = getInitialValue()
val NumberPadModel.step: BigDecimal get() = getStep()
val NumberPadModel.zero: BigDecimal get() = getZero()
val NumberPadModel.initialValue: BigDecimal get() = getInitialValue()
val NumberPadModel.counter: BehaviorSubject<Int> get() = getCounter()
val NumberPadModel.canBeNegative: Boolean get() = isNegativeAllowed()
/** The value an empty entry steps from. */
val NumberPadModel.defaultFromEmpty: BigDecimal get() = getMaximum()
/** Entered values are kept within the model's bounds. */
val NumberPadModel.shouldClamp: Boolean get() = true
/** The pad's bottom-left key (see [NumberPadModel.getDefaultBehavior]). */
val NumberPadModel.leftButtonBehavior: NumberPadButtonBehavior get() = getDefaultBehavior()
/** The pad's bottom-right key (see [NumberPadModel.getDecimalBehavior]). */
val NumberPadModel.rightButtonBehavior: NumberPadButtonBehavior get() = getDecimalBehavior()
