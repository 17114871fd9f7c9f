/*
 * Formats an order price for display with TradeFormatUtil, using the label's context; the nullable
 * value goes straight through, so formatPrice decides null output.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.widget.TextView
import java.math.BigDecimal
import jp.ne.alravel.varadero.utils.TradeFormatUtil

internal class OrderDetailOrderPriceFormatter(
    private val label: TextView
) : (BigDecimal?) -> String {

    override fun invoke(param: BigDecimal?): String = TradeFormatUtil.formatPrice(label.context, param)
}
