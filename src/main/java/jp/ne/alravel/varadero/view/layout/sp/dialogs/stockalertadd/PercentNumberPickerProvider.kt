/*
 * Configures a percent number picker with one decimal digit, holding values between -99.9 and
 * 99.9, starting at 1 and stepping by 1, with the cyclic and padding flags enabled and the percent
 * unit label.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd

import android.content.Context
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.views.DefaultNumberPickerProvider

@Suppress("MagicNumber")
internal class PercentNumberPickerProvider(
    context: Context
) : DefaultNumberPickerProvider(
    fractionalDigits = 1,
    minimumBig = BigDecimal(-99.9),
    maximumBig = BigDecimal(99.9),
    valueMinimumBig = BigDecimal(-99.9),
    valueMaximumBig = BigDecimal(99.9),
    increaseBig = BigDecimal.ONE,
    valueInitialValueBig = BigDecimal.ONE,
    unit = context.getString(R.string.unit_percent),
    cyclic = true,
    paddingEnabled = true
)
