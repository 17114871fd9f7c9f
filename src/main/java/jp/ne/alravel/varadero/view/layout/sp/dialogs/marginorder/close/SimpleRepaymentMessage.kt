/*
 * Maps an IQF38Response to its repayment rule message, using the view's context and the fragment's
 * orderViewType; a null response yields null.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.widget.TextView
import jp.ne.alravel.varadero.dto.IQF38Response

/**
 * 信用建玉クローズの返済ルールメッセージ
 */
internal class SimpleRepaymentMessage(private val view: TextView, private val fragment: AbstractMarginOrderCloseEntryFragment<*>, private val title: String) :
	(IQF38Response?) -> String? {
	override fun invoke(response: IQF38Response?): String? =
		response?.repaymentRuleMessage(view.context, fragment.vm.orderViewType)
}
