/*
 * Formats a chart line's price label with the stock's variable-fraction price format, and gives an
 * empty string when formatPrice returns null.
 */
package jp.ne.alravel.varadero.view.chart.entry

import java.math.BigDecimal
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.Symbol
import simplex.macaron.chart.drawline.item.LabelledLine

class PriceLabelFormatter(private val stock: Stock) : LabelledLine.NumberFormatter {
    override fun formatNumber(value: Double): String {
        // Going through toString keeps the double's short decimal form, for example 0.1 rather
        // than its long binary expansion.
        val d = BigDecimal(value.toString())
        val optional = stock.formatPrice(
                d,
                false,
                FractionType.VARIABLE
        )
        return optional ?: ""


    }
}
