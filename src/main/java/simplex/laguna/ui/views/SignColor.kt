package simplex.laguna.ui.views

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The color for the sign of [value]: [upColor] above zero, [downColor] below, [neutralColor] at
 * zero and [textColor] when there is no value. With a [scale] the value is first rounded to it
 * (with [roundingMode], half-up by default), so 0.004 at scale 2 counts as zero.
 */
fun lgSignColor(
    value: BigDecimal?,
    upColor: Int,
    downColor: Int,
    textColor: Int,
    neutralColor: Int,
    scale: Int? = null,
    roundingMode: RoundingMode? = null
): Int {
    value ?: return textColor
    val compared = if (scale != null) value.setScale(scale, roundingMode ?: RoundingMode.HALF_UP) else value
    return when (compared.signum()) {
        1 -> upColor
        -1 -> downColor
        else -> neutralColor
    }
}
