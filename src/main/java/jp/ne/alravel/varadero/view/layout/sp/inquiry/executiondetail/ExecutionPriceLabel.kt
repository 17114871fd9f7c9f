/*
 * Formats a decimal as a price string with TradeFormatUtil and the text view's context; a null
 * decimal goes to the formatter as it is.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.widget.TextView
import java.math.BigDecimal
import jp.ne.alravel.varadero.utils.TradeFormatUtil

internal class ExecutionPriceLabel(private val view: TextView) : Function1<BigDecimal?, String?> {

    override fun invoke(decimal: BigDecimal?): String? {
        return TradeFormatUtil.formatPrice(view.context, decimal)
    }
}
