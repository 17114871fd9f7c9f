/*
 * Maps the response's marginSortRuleKbn code to a localized repayment rule message for the margin
 * close buy and sell order screens.
 */
package jp.ne.alravel.varadero.dto

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.base.BaseIQF38Response
import jp.ne.alravel.varadero.enums.OrderViewType
import org.kodein.di.LateInitKodein

class IQF38Response : BaseIQF38Response() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }

    /**
     * The order view type picks either the buy or the sell set of strings; any other view type
     * returns null without reading the code.
     */
    fun repaymentRuleMessage(context: Context, orderViewType: OrderViewType): String? {
        return when (orderViewType) {
            OrderViewType.MARGIN_CLOSE_BUY, OrderViewType.DAY_MARGIN_CLOSE_BUY -> {
                // A null code returns null from the whole function; codes "1" to "4" pick the
                // matching string and any other code gives null, so "3" on DAY_MARGIN_CLOSE_BUY
                // gives the buy rule3 text.
                when (marginSortRuleKbn ?: return null) {
                    "1" -> context.getString(R.string.margin_order_close_entry_buy_repayment_rule1)
                    "2" -> context.getString(R.string.margin_order_close_entry_buy_repayment_rule2)
                    "3" -> context.getString(R.string.margin_order_close_entry_buy_repayment_rule3)
                    "4" -> context.getString(R.string.margin_order_close_entry_buy_repayment_rule4)
                    else -> null
                }
            }
            // Same code mapping as the buy branch, with the sell rule strings.
            OrderViewType.MARGIN_CLOSE_SELL, OrderViewType.DAY_MARGIN_CLOSE_SELL -> {
                when (marginSortRuleKbn ?: return null) {
                    "1" -> context.getString(R.string.margin_order_close_entry_sell_repayment_rule1)
                    "2" -> context.getString(R.string.margin_order_close_entry_sell_repayment_rule2)
                    "3" -> context.getString(R.string.margin_order_close_entry_sell_repayment_rule3)
                    "4" -> context.getString(R.string.margin_order_close_entry_sell_repayment_rule4)
                    else -> null
                }
            }
            else -> null
        }
    }
}
