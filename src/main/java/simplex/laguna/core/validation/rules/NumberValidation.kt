/*
 * Appends a NumberRule with a fixed message. Its value provider builds a new NumberValidationParam
 * from the captured bounds, closed-range flags and allowNull each time it is called.
 */
package simplex.laguna.core.validation.rules

import java.math.BigDecimal
import simplex.laguna.core.validation.FieldValidation

fun FieldValidation.addNumberRule(
    message: String,
    min: BigDecimal? = null,
    max: BigDecimal? = null,
    isClosedRangeMin: Boolean = true,
    isClosedRangeMax: Boolean = true,
    allowNull: Boolean = false,
    condition: ((validatedValue: Any?) -> Boolean)? = null,
) {
    // The condition is passed on as the rule's predicate.
    rules.add(
        NumberRule(
            message = { _, _ -> message },
            valueProvider = {
                NumberValidationParam(
                    min,
                    max,
                    isClosedRangeMin,
                    isClosedRangeMax,
                    allowNull
                )
            },
            predicate = condition
        )
    )
}
