package simplex.laguna.core.validation

/**
 * matches receives the value and the default value provider's result, or null.
 */
interface ValidationRule {
    fun getName(): String
    fun buildMessage(): (value: Any?, param: Any?) -> String
    fun getValidator(): ((value: Any?) -> Boolean)?
    fun getDefaultValue(): (() -> Any?)?
    fun matches(value: Any?, param: Any?): Boolean
}
