/*
 * Tests a value against the optional numeric range in a NumberValidationParam. The other overrides
 * hand back the message builder, default-value provider and predicate given at construction.
 * matches converts the value to BigDecimal and passes it to isInRange, which checks the lower
 * bound and then the upper one.
 */
package simplex.laguna.core.validation.rules

import java.math.BigDecimal
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.core.validation.ValidationRule

class NumberRule(
    private val message: (Any?, Any?) -> String,
    private val valueProvider: (() -> Any?)?,
    private val predicate: ((Any?) -> Boolean)?
) : ValidationRule {

    private val ruleName = "number"

    override fun getName(): String = ruleName

    override fun getDefaultValue(): (() -> Any?)? {
        return valueProvider
    }

    override fun buildMessage(): (Any?, Any?) -> String {
        return message
    }

    override fun getValidator(): ((Any?) -> Boolean)? {
        return predicate
    }

    override fun matches(value: Any?, param: Any?): Boolean {
        // Any param that is not a NumberValidationParam, null included, fails whatever the value.
        if (param !is NumberValidationParam) return false
        return if (value == null) {
            param.allowNull
        } else {
            toBigDecimal(value)?.let { isInRange(it, param) } ?: false
        }
    }

    private fun toBigDecimal(obj: Any?): BigDecimal? {
        // Only BigDecimal, Int and String are converted; a Long or Double gives null, so matches
        // returns false.
        return when (obj) {
            is BigDecimal -> obj
            is Int -> BigDecimal(obj)
            is String -> NumberFormats.parseDecimal(obj)
            else -> null
        }
    }

    // A missing bound is not checked; a closed range includes the bound itself.
    private fun isInRange(
        value: BigDecimal,
        param: NumberValidationParam
    ): Boolean {
        val minOK = param.min?.let {
            if (param.isClosedRangeMin) it <= value else it < value
        } ?: true

        // Example: with min 0 open and max 10 closed, 0 gives false and 10 gives true.
        return param.max?.let {
            if (param.isClosedRangeMax) minOK && value <= it else minOK && value < it
        } ?: minOK
    }
}
