/*
 * Converts yen amounts into units of ten thousand yen and appends the unit_ten_thousand_yen
 * resource text. A null amount, or a null from NumberFormats.formatDecimal, yields null.
 */
package jp.ne.alravel.varadero.utils

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import jp.co.matsui.stockapp.R
import simplex.laguna.core.utils.NumberFormats

object AmountFormatter {

    fun formatTenThousandYen(context: Context, value: BigDecimal?): String? {
        if (value != null) {
            // The quotient keeps the value's own scale, so 125000 at scale 0 becomes 12.5 and
            // rounds half-even to 12.
            return NumberFormats.formatDecimal(
                value.divide(BigDecimal(10000), RoundingMode.HALF_EVEN)
            )?.let { it + context.getString(R.string.unit_ten_thousand_yen) }
        } else {
            return null
        }
    }

    fun formatWithScale(
        context: Context,
        value: BigDecimal?,
        scale: Int,
        roundingMode: RoundingMode
    ): String? {
        if (value != null) {
            // Truncating to scale+1 first means only the first dropped digit drives rounding:
            // 125001 at scale 0 with HALF_EVEN goes 12.5001, then 12.5, then 12.
            return NumberFormats.formatDecimal(
                value
                    .movePointLeft(4)
                    .setScale(scale + 1, RoundingMode.DOWN)
                    .setScale(scale, roundingMode),
                scale
            )?.let { it + context.getString(R.string.unit_ten_thousand_yen) }
        } else {
            return null
        }
    }
}
