/*
 * Formats a reserve price with TradeFormatUtil through the label's context; the nullable value is
 * passed through unchanged, so formatPrice handles null.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.widget.TextView
import java.math.BigDecimal
import jp.ne.alravel.varadero.utils.TradeFormatUtil

internal class OrderDetailReservePriceFormatter(
    private val label: TextView
) : (BigDecimal?) -> String {

    override fun invoke(param: BigDecimal?): String = TradeFormatUtil.formatPrice(label.context, param)
}
