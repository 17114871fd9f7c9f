/*
 * Appends RequiredRule instances to a field, with either a fixed message or one built from the
 * value and param at validation time. The provider returns the given param unchanged, including
 * when it is null.
 */
package simplex.laguna.core.validation.rules

import simplex.laguna.core.validation.FieldValidation

fun FieldValidation.addRequiredRule(
    message: String,
    param: RequiredValidationParam? = null,
    condition: ((validatedValue: Any?) -> Boolean)? = null,
) {
    rules.add(
        RequiredRule(
            message = { _, _ -> message },
            valueProvider = { param },
            predicate = condition
        )
    )
}


/**
 * Use this form when the message must depend on the checked value or on the param.
 */
fun FieldValidation.addDynamicRequiredRule(
    message: (value: Any?, param: Any?) -> String,
    param: RequiredValidationParam? = null,
    condition: ((value: Any?) -> Boolean)? = null,
) {
    rules.add(
        RequiredRule(
            message = message,
            valueProvider = { param },
            predicate = condition
        )
    )
}

/** [addDynamicRequiredRule] with the message lambda last, so it can be given as a trailing lambda. */
fun FieldValidation.addDynamicRequiredRule(
    param: RequiredValidationParam? = null,
    message: (value: Any?, param: Any?) -> String
) = addDynamicRequiredRule(message, param, null)
