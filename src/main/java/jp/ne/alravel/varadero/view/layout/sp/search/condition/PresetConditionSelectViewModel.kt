/*
 * Builds a multi-select whose options are the six fixed preset conditions, pushed into itemList
 * once at construction and labelled by each type's enum string.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.condition

import android.content.Context
import jp.ne.alravel.varadero.enums.StockSearchPresetConditionType
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.views.select.MultiSelectViewModel

class PresetConditionSelectViewModel : MultiSelectViewModel<PresetConditionItem>() {
  init {
    itemList.onNext(defaultPresets.map { PresetConditionItem(it) })
  }

  companion object {
    /**
     * The order of this list is the order of the options, because init maps it straight into
     * itemList.
     */
    private val defaultPresets = listOf(
      StockSearchPresetConditionType.INEXPENSIVE,
      StockSearchPresetConditionType.INCLUDE_NK225,
      StockSearchPresetConditionType.CHANGE_UP_RATIO_HIGH,
      StockSearchPresetConditionType.CHANGE_DOWN_RATIO_HIGH,
      StockSearchPresetConditionType.LARGE_COMPANY,
      StockSearchPresetConditionType.DIVIDEND_YIELD_HIGH
    )
  }

  override fun itemToString(context: Context, value: PresetConditionItem): String {
    return value.type.toEnumString(context)
  }
}
