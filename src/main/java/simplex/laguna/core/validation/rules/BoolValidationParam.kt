package simplex.laguna.core.validation.rules

/**
 * Only an exact match with the field's Boolean value passes.
 */
class BoolValidationParam(val expected: Boolean)
