/*
 * Appends a LengthRule with a fixed message. Its param lambda rebuilds a LengthValidationParam
 * from the captured min, max and allowNull, and with no bounds any String passes.
 */
package simplex.laguna.core.validation.rules

import simplex.laguna.core.validation.FieldValidation

fun FieldValidation.addLengthRule(
    message: String,
    min: Int? = null,
    max: Int? = null,
    allowNull: Boolean = false,
    condition: ((validatedValue: Any?) -> Boolean)? = null,
) {
    rules.add(
        LengthRule(
            message = { _, _ -> message },
            param = {
                LengthValidationParam(min, max, allowNull)
            },
            condition = condition
        )
    )
}
