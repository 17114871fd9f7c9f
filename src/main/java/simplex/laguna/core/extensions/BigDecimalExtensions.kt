package simplex.laguna.core.extensions

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Zero compares by value, so 0, 0.0 and 0.00 all count as zero.
 */
fun BigDecimal.isZero(): Boolean = signum() == 0

fun BigDecimal?.isNullOrZero(): Boolean = this == null || isZero()

fun BigDecimal.isPositive(): Boolean = signum() > 0

fun BigDecimal.nullIfZero(): BigDecimal? = if (isZero()) null else this

/**
 * Compares by value, ignoring scale: 1.0 is not less than 1.
 */
fun BigDecimal.isLessThan(other: BigDecimal): Boolean = compareTo(other) < 0

fun BigDecimal.isLessThanOrEqualTo(other: BigDecimal): Boolean = compareTo(other) <= 0

/**
 * True when this value is not a whole multiple of [unit]: 105 with unit 10 is, 100 is not.
 */
fun BigDecimal.isNotRoundToMultiple(unit: BigDecimal): Boolean = remainder(unit).signum() != 0

/**
 * The nearest multiple of [unit] at or below this value: 105 with unit 10 gives 100.
 */
fun BigDecimal.roundToMultiple(unit: BigDecimal): BigDecimal =
    divide(unit, 0, RoundingMode.FLOOR).multiply(unit)

/**
 * The number of digits after the point once trailing zeros are dropped: 0.50 gives 1, 10 gives 0.
 */
fun BigDecimal.getFractionDigits(): Int = stripTrailingZeros().scale().coerceAtLeast(0)
