/*
 * Wraps a MarginType as a selectable item whose label is the enum's localized string; as a data
 * class, two items are equal when their types are equal.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.marginsellable

import android.content.Context
import jp.ne.alravel.varadero.enums.MarginType
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.views.LabelFormatter

data class MarginTypeConditionItem(val type: MarginType): LabelFormatter {
    override fun formatLabel(context: Context): String {
        return type.toEnumString(context)
    }
}
