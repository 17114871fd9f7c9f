/*
 * Formats an order's price through TradeFormatUtil, using the label's context and false as the
 * third argument; a null order passes a null price onward.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.widget.TextView
import jp.ne.alravel.varadero.dto.Order
import jp.ne.alravel.varadero.utils.TradeFormatUtil

internal class OrderPriceLabelFormatter(
    private val label: TextView
) : (Order?) -> String {

    override fun invoke(param: Order?): String =
        TradeFormatUtil.formatPrice(
            label.context,
            param?.price,
            false
        )
}
