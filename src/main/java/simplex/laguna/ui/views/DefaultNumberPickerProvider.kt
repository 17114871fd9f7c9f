/*
 * Supplies the settings, formatting and validation a number pad reads through NumberPadModel, all
 * from values fixed at construction. Input goes through isValid, which resets and fills
 * errorMessages. showErrors then hands that list to the instance errorHandler or, without one, to
 * the shared globalHandler, so showErrors should follow isValid. Range, step and initial values
 * reach the pad through the getters, and several display hooks simply defer to the interface
 * defaults.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import simplex.laguna.core.extensions.isLessThan
import simplex.laguna.core.extensions.isNotRoundToMultiple
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.router.getRouter

open class DefaultNumberPickerProvider(
        private var decimalPlaces: Int = 0,
        private var min: BigDecimal = BigDecimal.ZERO,
        private var max: BigDecimal = BigDecimal(100),
        private var minInput: BigDecimal = BigDecimal.ONE,
        private var maxInput: BigDecimal = BigDecimal(99999999),
        private var step: BigDecimal = BigDecimal.ONE,
        private var defaultFromEmpty: BigDecimal = BigDecimal.ONE,
        private val hint: String? = null,
        private val grouping: Boolean = false,
        private val useSeparator: Boolean = false,
        private val errorHandler: ((Fragment, List<String>) -> Unit)? = null,
        private val messageIsRoundError: String = "",
        private val messageIsUpperLimitOrver: String = "",
        private val messageIsLowerLimitOrver: String = ""
)  : NumberPadModel {
    /**
     * Seeded with 0 and handed out by getCounter. This class never emits to it, so any later
     * values come from code holding the subject.
     */
    private var valueSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault<Int>(0)
    /**
     * Holds the messages from the latest isValid call only. It is replaced with a fresh list on
     * every call, so an empty input also clears earlier errors.
     */
    private var errorMessages: MutableList<String> = ArrayList()

    /** Whether the picker wraps from one end of its range to the other. */
    var isCyclic: Boolean = false
        private set

    /** Whether values are shown padded to [decimalPlaces] digits. */
    var isPaddingEnabled: Boolean = false
        private set

    /**
     * A picker over [minimumBig]..[maximumBig] stepping by [increaseBig] and starting at
     * [valueInitialValueBig], entered values lying in [valueMinimumBig]..[valueMaximumBig], with the
     * unit text [unit]. Negative values are allowed when the range reaches below zero.
     */
    constructor(
        fractionalDigits: Int = 0,
        minimumBig: BigDecimal,
        maximumBig: BigDecimal,
        valueMinimumBig: BigDecimal,
        valueMaximumBig: BigDecimal,
        increaseBig: BigDecimal,
        valueInitialValueBig: BigDecimal = valueMinimumBig,
        unit: String? = null,
        cyclic: Boolean = false,
        paddingEnabled: Boolean = false
    ) : this(
        decimalPlaces = fractionalDigits,
        min = minimumBig,
        max = maximumBig,
        minInput = valueMinimumBig,
        maxInput = valueMaximumBig,
        step = increaseBig,
        defaultFromEmpty = valueInitialValueBig,
        hint = unit,
        grouping = minimumBig.signum() < 0
    ) {
        // Both flags have private setters and are set only here, so instances built through the
        // primary constructor keep both false. This path also leaves useSeparator false and takes
        // grouping from the sign of minimumBig; for example, a minimumBig of -10 gives true.
        isCyclic = cyclic
        isPaddingEnabled = paddingEnabled
    }

    override fun formatUnit(value: BigDecimal): String {
        // Makes the same call as formatValue except for format = false. A null from formatDecimal
        // becomes an empty string in both.
        return NumberFormats.formatDecimal(value, maxDigits = decimalPlaces, grouping = useSeparator, format = false)
                ?: ""
    }

    override fun getDisplayText(context: Context, value: BigDecimal?): CharSequence {
        return super.getDisplayText(context, value)
    }

    override fun getUnitTypeface(context: Context): Typeface? {
        return super.getUnitTypeface(context)
    }

    override fun formatDisplay(context: Context, value: BigDecimal): String {
        return super.formatDisplay(context, value)
    }

    override fun getInitialValue(): BigDecimal {
        return min
    }

    /**
     * Each of the three checks runs only if its message is non-empty, so with the default empty
     * messages every parsed value passes. The else branch returns true from inside let, so
     * reaching return false means a message was just added.
     */
    override fun isValid(value: String): Boolean {
        errorMessages = ArrayList()
        if (value.isEmpty()) return true
        // Only the first failing rule is reported; input that cannot be parsed counts as valid
        NumberFormats.parseDecimal(value)?.let {
            when {
                messageIsRoundError.isNotEmpty() && it.isNotRoundToMultiple(step) -> errorMessages.add(messageIsRoundError)
                // The upper message is tied to getMinimum(), which returns max, and the lower
                // message to getInitialValue(), which returns min. Because the round check comes
                // first, it wins when more than one rule fails.
                messageIsUpperLimitOrver.isNotEmpty() && getMinimum().isLessThan(it) -> errorMessages.add(messageIsUpperLimitOrver)
                messageIsLowerLimitOrver.isNotEmpty() && it.isLessThan(getInitialValue()) -> errorMessages.add(messageIsLowerLimitOrver)
                else -> return true
            }
            return false
        }
        return true
    }

    override fun getUnitSuffix(context: Context): String? = hint

    override fun getCounter(): BehaviorSubject<Int> = valueSubject

    override fun negate(value: BigDecimal): BigDecimal {
        return step
    }

    override fun formatValue(value: BigDecimal): String {
        return NumberFormats.formatDecimal(value, maxDigits = decimalPlaces, grouping = useSeparator) ?: ""
    }

    override fun getUnitFontSize(context: Context): Int {
        return super.getUnitFontSize(context)
    }

    override fun getMaximum(): BigDecimal {
        return defaultFromEmpty
    }

    override fun getStep(): BigDecimal {
        return maxInput
    }

    override fun getMinimum(): BigDecimal {
        return max
    }

    override fun getScale(value: BigDecimal): Int {
        return decimalPlaces
    }

    override fun getDefaultBehavior(): NumberPadButtonBehavior {
        return super.getDefaultBehavior()
    }

    override fun getDecimalBehavior(): NumberPadButtonBehavior {
        return super.getDecimalBehavior()
    }

    override fun getZero(): BigDecimal {
        return minInput
    }

    override fun isNegativeAllowed(): Boolean {
        return this.grouping
    }

    override fun showErrors(fragment: androidx.fragment.app.Fragment) {
        // A per-instance errorHandler takes priority, and the companion's globalHandler is used
        // only without one. The list passed is errorMessages as left by the last isValid call.
        val handler = errorHandler ?: globalHandler
        handler.invoke(fragment, errorMessages)
    }

    override fun isDecimalAllowed(): Boolean {
        return true
    }

    override fun hasUnit(): Boolean {
        return super.hasUnit()
    }

    override fun getRounded(value: BigDecimal): BigDecimal {
        return step
    }

    companion object {

        init {
            // Runs once, when the companion is initialized, and registers the companion with
            // ObjectRegistry.
            ObjectRegistry.register(this)
        }

        /**
         * An empty list shows nothing. Otherwise the messages are joined one per line and shown as
         * an alert through the fragment's router, and nothing appears when getRouter() returns
         * null.
         */
        private var globalHandler: (Fragment, List<String>) -> Unit = { fragment: Fragment, errors: List<String> ->
            if (errors.isNotEmpty()) {
                val msg = errors.joinToString(separator = "\n")
                fragment.getRouter()?.showAlert(message = msg)
            }
        }
    }

}
