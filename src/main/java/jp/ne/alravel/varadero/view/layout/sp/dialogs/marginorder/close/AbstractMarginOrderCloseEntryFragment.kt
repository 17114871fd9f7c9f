package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.widget.TextView
import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R

/**
 * Puts each incoming string into the repayment-rules format string, resolved through the view's
 * context.
 */
internal class RepaymentRuleFormatter(private val view: TextView) : Function<String, String> {
    override fun apply(it: String): String =
        view.context.getString(R.string.margin_order_close_entry_format_repayment_rules, it)
}

/**
 * Returns the same array instance, unchanged.
 */
internal object ArrayIdentity : Function<Array<Any?>, Array<Any?>> {
    override fun apply(it: Array<Any?>): Array<Any?> = it
}
