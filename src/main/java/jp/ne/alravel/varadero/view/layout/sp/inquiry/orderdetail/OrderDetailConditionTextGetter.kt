/*
 * Turns the element's execConditionText into display text: it is converted with toInt, used as a
 * string resource id, and resolved through the label's context.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import android.widget.TextView
import jp.ne.alravel.varadero.dto.IQH78Element

internal class OrderDetailConditionTextGetter(
    private val label: TextView
) : (IQH78Element?) -> String? {

    /**
     * A null element or a null execConditionText yields null without touching the context.
     */
    override fun invoke(param: IQH78Element?): String? =
        param?.execConditionText?.toInt()?.let(label.context::getString)
}
