/*
 * Rule whose name, message and pass test are all supplied by the caller; matches simply forwards
 * the value and the param that the Validator obtained.
 */
package simplex.laguna.core.validation.rules

import simplex.laguna.core.validation.ValidationRule

class CustomRule(
    private val name: String,
    private var message: (value: Any?, param: Any?) -> String,
    private var validation: (value: Any?, param: Any?) -> Boolean
) : ValidationRule {

    private var condition: ((value: Any?) -> Boolean)? = null
    /**
     * The condition may be set or cleared after construction; when it returns false, the Validator
     * skips this rule.
     */
    fun setCondition(value: ((value: Any?) -> Boolean)?) {
        condition = value
    }

    private var paramProvider: (() -> Any?)? = null

    override fun getName(): String {
        return name
    }

    override fun getDefaultValue(): (() -> Any?)? = paramProvider

    override fun buildMessage(): (value: Any?, param: Any?) -> String {
        return message
    }

    override fun getValidator(): ((value: Any?) -> Boolean)? {
        return condition
    }

    override fun matches(value: Any?, param: Any?): Boolean {
        return validation(value, param)
    }
}
