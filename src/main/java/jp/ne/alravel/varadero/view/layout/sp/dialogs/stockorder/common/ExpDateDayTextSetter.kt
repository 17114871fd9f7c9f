/*
 * Writes the localized label for the DAY order expiry type into a TextView, resolving the string
 * through the view's own context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.widget.TextView
import jp.ne.alravel.varadero.enums.OrderExpDateType
import simplex.laguna.core.extensions.toEnumString

internal object ExpDateDayTextSetter : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.text = OrderExpDateType.DAY.toEnumString(textView.context)
    }
}
