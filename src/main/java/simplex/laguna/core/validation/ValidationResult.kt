/*
 * Mutable collection of the errors gathered during one validation pass.
 */
package simplex.laguna.core.validation

import java.io.Serializable

class ValidationResult : Serializable {
    private val errors: MutableList<ValidationError> = mutableListOf()
    fun addError(error: ValidationError) {
        errors.add(error)
    }

    /**
     * Returns the backing list itself, not a copy, so later addError calls show through it.
     */
    fun getErrors(): List<ValidationError> {
        return errors
    }

    val hasError: Boolean
        get() = errors.isNotEmpty()
}
