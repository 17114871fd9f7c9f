package jp.ne.alravel.varadero.view.components.chartboard

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Price labels of the chart board's right axis: grouped thousands and the stock's number of price
 * fraction digits, e.g. 1234.5 with one digit gives "1,234.5".
 */
class ChartBoardAxisFormatter(fractionDigits: Int) : ValueFormatter() {
    private val format = DecimalFormat(
        if (fractionDigits > 0) "#,##0." + "0".repeat(fractionDigits) else "#,##0",
        DecimalFormatSymbols(Locale.US)
    )

    override fun getFormattedValue(value: Float): String = format.format(value.toDouble())
}
