/*
 * Maps an execution condition type to its display label via toEnumString with the held Context; a
 * null type gives a null label.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderExecCondType
import simplex.laguna.core.extensions.toEnumString

internal class OrderExecCondLabelMapper(private val context: Context) : (OrderExecCondType?) -> String? {
    override fun invoke(t: OrderExecCondType?): String? {
        val execCondLabel = t?.toEnumString(
                this.context
        )
        return execCondLabel
    }
}
