package simplex.laguna.core.validation.rules

import simplex.laguna.core.validation.FieldValidation

/** [addDynamicRequiredRule] with the message lambda last, so it can be given as a trailing lambda. */
fun FieldValidation.addDynamicRequiredRule(
    param: RequiredValidationParam? = null,
    message: (value: Any?, param: Any?) -> String
) = addDynamicRequiredRule(message, param, null)
