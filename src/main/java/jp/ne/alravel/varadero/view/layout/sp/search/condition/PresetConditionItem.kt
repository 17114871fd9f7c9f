/*
 * Wraps one preset search condition type so select views can label it with that type's localized
 * enum string.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.condition

import android.content.Context
import jp.ne.alravel.varadero.enums.StockSearchPresetConditionType
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.views.LabelFormatter

data class PresetConditionItem(val type: StockSearchPresetConditionType) : LabelFormatter {
  override fun formatLabel(context: Context): String {
    return type.toEnumString(context)
  }
}
