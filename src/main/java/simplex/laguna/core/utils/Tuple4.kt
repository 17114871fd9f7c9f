package simplex.laguna.core.utils

/**
 * Represents a generic tuple of four values.
 *
 * There is no meaning attached to values in this class, it can be used for any
 * purpose.
 *
 * @param o1 the first value
 * @param o2 the second value
 * @param o3 the third value
 * @param o4 the fourth value
 */
data class Tuple4<out A, out B, out C, out D>(
    val o1: A,
    val o2: B,
    val o3: C,
    val o4: D
)
