/*
 * Rule that checks a String's length against optional inclusive bounds held in a
 * LengthValidationParam; the allowNull flag decides null values.
 */
package simplex.laguna.core.validation.rules

import simplex.laguna.core.validation.ValidationRule

class LengthRule(
    private var message: (value: Any?, param: Any?) -> String,
    private var param: (() -> Any?)?,
    private var condition: ((value: Any?) -> Boolean)?
) : ValidationRule {
    override fun getValidator(): ((value: Any?) -> Boolean)? {
        return condition
    }

    override fun getDefaultValue(): (() -> Any?)? {
        return param
    }

    override fun buildMessage(): (value: Any?, param: Any?) -> String {
        return message
    }

    private val name = "length"
    override fun getName(): String {
        return name
    }

    override fun matches(value: Any?, param: Any?): Boolean {
        // The checks run in this order, so a missing param fails even a null value, and any
        // non-String value fails.
        if (param !is LengthValidationParam) return false
        if (value == null) return param.allowNull
        if (value !is String) return false
        return checkLength(value, param.min, param.max)
    }

    fun checkLength(value: String, min: Int?, max: Int?): Boolean {
        // Starts true so that a null bound imposes nothing. With min 2 and max 5, "abc" (length 3)
        // passes and "a" (length 1) fails.
        var ans = true
        if (null != min) {
            ans = min <= value.length
        }
        if (null != max) {
            ans = ans and (value.length <= max)
        }
        return ans
    }
}
