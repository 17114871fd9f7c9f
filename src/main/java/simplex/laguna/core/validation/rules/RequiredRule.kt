/*
 * Decides whether a required value is present. The other overrides return the constructor's
 * message builder, default-value provider and predicate unchanged.
 */
package simplex.laguna.core.validation.rules

import simplex.laguna.core.validation.ValidationRule

class RequiredRule(
    private val message: (Any?, Any?) -> String,
    private val valueProvider: (() -> Any?)?,
    private val predicate: ((Any?) -> Boolean)?
) : ValidationRule {

    override fun getName(): String = "required"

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
        return if (value == null) {
            false
        } else if (value is String) {
            // Without a RequiredValidationParam, blank strings fail; with allowBlank set, only the
            // empty string fails, so " " passes.
            val allowBlank = (param as? RequiredValidationParam)?.allowBlank ?: false
            if(allowBlank) { value.isNotEmpty() } else { value.isNotBlank() }
        } else {
            true
        }
    }
}
