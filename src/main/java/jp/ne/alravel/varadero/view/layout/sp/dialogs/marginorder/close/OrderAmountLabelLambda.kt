/*
 * Turns a repayment rules response into its message for the fragment's order view type, using the
 * text view's context; a null response gives null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.widget.TextView
import jp.ne.alravel.varadero.dto.IQF38Response

internal class OrderAmountLabelLambda(
        private val textView: TextView,
        private val fragment: AbstractMarginOrderCloseEntryFragment<*>
) : Function1<IQF38Response?, String?> {
    override fun invoke(response: IQF38Response?): String? {
        return if (response != null) {
            response.repaymentRuleMessage(
                    textView.context,
                    fragment.vm.orderViewType
            )
        } else {
            null
        }
    }
}
