/*
 * Rule that passes only when the value is a Boolean equal to the expected value carried by a
 * BoolValidationParam.
 */
package simplex.laguna.core.validation.rules

import simplex.laguna.core.validation.ValidationRule

class BoolRule(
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

    private val name = "bool"
    override fun getName(): String {
        return name
    }

    override fun matches(value: Any?, param: Any?): Boolean {
        // A null or non-Boolean value, such as the string "true", fails instead of being skipped.
        if (value !is Boolean) return false
        if (param !is BoolValidationParam) return false
        return value == param.expected
    }
}
