/*
 * Wraps a MarginType as a pickable item labelled with its toEnumString text; data-class equality
 * compares only the type.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import jp.ne.alravel.varadero.enums.MarginType
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.views.LabelFormattable

data class BuyMarginTypeConditionItem(val type: MarginType) : LabelFormattable {
    override fun formatLabel(context: Context) = type.toEnumString(context)
}
