/*
 * Formats a repayment rules string into display text through the view's context, using the same
 * string resource as RepaymentRuleFormatter.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.widget.TextView
import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R

internal class OrderAmountRepaymentRuleFormatter(private val view: TextView) : Function<String, String> {
    override fun apply(it: String): String =
            view.context.getString(R.string.margin_order_close_entry_format_repayment_rules, it)
}
