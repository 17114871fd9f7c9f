package simplex.laguna.core.extensions

import java.math.BigDecimal

/*
 * Gap file written by the dto part for members its callers import from this package; the core
 * part reconciles it. Zero is compared by value, so 0, 0.0 and 0.00 all count as zero.
 */

@JvmName("isNullOrZeroOf")
fun isNullOrZero(value: BigDecimal?): Boolean = value.isNullOrZero()

fun BigDecimal?.isZero(): Boolean = this != null && this.signum() == 0
