/*
 * Builds a condition label by reading execConditionText as an integer string resource id, resolved
 * through the view's context.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.widget.TextView
import jp.ne.alravel.varadero.dto.IQH78Element

internal class ExecutionConditionLabel(private val view: TextView) : Function1<IQH78Element?, String?> {

    override fun invoke(element: IQH78Element?): String? {
        // A null element or null text returns null before any parsing.
        val execConditionText = element?.execConditionText ?: return null
        return view.context.getString(execConditionText.toInt())
    }
}
