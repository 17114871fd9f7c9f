/*
 * Formats a nullable BigDecimal as a price string through TradeFormatUtil.formatPrice, using the
 * held label's context; how a null value is rendered is left to formatPrice.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.widget.TextView
import java.math.BigDecimal
import jp.ne.alravel.varadero.utils.TradeFormatUtil

private class LayoutOrderInfoAmountFormatter(val label: TextView) : (BigDecimal?) -> String {
    override fun invoke(value: BigDecimal?): String {
        return TradeFormatUtil.formatPrice(label.context, value)
    }
}
