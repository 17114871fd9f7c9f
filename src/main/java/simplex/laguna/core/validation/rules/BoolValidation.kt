/*
 * Appends a BoolRule with a fixed message; each call adds another rule, and the param lambda
 * builds a fresh BoolValidationParam every time it runs.
 */
package simplex.laguna.core.validation.rules

import simplex.laguna.core.validation.FieldValidation

fun FieldValidation.addBoolRule(
    message: String,
    expected: Boolean,
    condition: ((validatedValue: Any?) -> Boolean)? = null,
) {
    rules.add(
        BoolRule(
            message = { _, _ -> message },
            param = {
                BoolValidationParam(expected)
            },
            condition = condition
        )
    )
}
