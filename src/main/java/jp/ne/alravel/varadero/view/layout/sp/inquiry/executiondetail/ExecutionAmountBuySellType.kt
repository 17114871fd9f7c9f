/*
 * Turns an execution detail's buy/sell type into display text, using the text view's context to
 * resolve the string.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.widget.TextView
import jp.ne.alravel.varadero.dto.RefundExecDetailInformation
import simplex.laguna.core.extensions.toEnumString

internal class ExecutionAmountBuySellType(private val view: TextView) : Function1<RefundExecDetailInformation?, String?> {

    override fun invoke(information: RefundExecDetailInformation?): String? {
        // A null information or a null buySellType both give null; otherwise "execution" goes to
        // toEnumString as its second argument.
        return information?.buySellType?.toEnumString(view.context, "execution")
    }
}
