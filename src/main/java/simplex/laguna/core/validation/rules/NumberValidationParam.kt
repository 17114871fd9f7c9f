/*
 * Range bounds, whether each bound is inclusive, and whether null passes, for NumberRule.
 */
package simplex.laguna.core.validation.rules

import java.math.BigDecimal

data class NumberValidationParam(
    val min: BigDecimal?,
    val max: BigDecimal?,
    val isClosedRangeMin: Boolean,
    val isClosedRangeMax: Boolean,
    val allowNull: Boolean
)
