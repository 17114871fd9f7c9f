/*
 * Binds one indicator parameter row to stored ChartSetting values. It holds a numeric picker tied
 * to inputKey and a checkbox tied to lineEnabledKey, and either key may be null. loadFromSettings
 * builds the picker's choices from ChartParameterSetting bounds and selects the saved value, and
 * saveToSettings later reads that picker back. loadInitialValues resets both parts to their
 * initial values, and copyStateFrom mirrors another item. The checkbox's boolean lives in
 * checkboxState.errorSubject, which all four of these methods read or write.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import simplex.laguna.ui.views.select.selectedValue
import io.reactivex.subjects.BehaviorSubject

import java.math.BigDecimal

import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.extensions.configIntervalType
import jp.ne.alravel.varadero.models.ChartParameterSetting
import jp.ne.alravel.varadero.models.ChartSetting
import jp.ne.alravel.varadero.models.extensions.findOne

import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.ui.views.FieldViewModel

class ChartParameterItem(
    val parameterName: String,
    private val inputKey: String?,
    private val lineEnabledKey: String?,
    val inputPickerViewModel: InputPickerViewModel = InputPickerViewModel()
) {
  val checkboxState = FieldViewModel()
  private val checkedSubject = booleanSubject(true)
  /**
   * True only when this item has an input key, so a row without a picker starts with input
   * disabled. lineEnabledSubject follows the same rule for the checkbox key.
   */
  val inputEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(inputKey != null)
  val lineEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(lineEnabledKey != null)

  fun loadFromSettings(intervalType: IntervalType) {
    inputKey?.let { key ->
      val items = mutableListOf<BigDecimal>()
      ChartParameterSetting.findOne(key)?.let { parameter ->
        // Picker values run from min to max in step increments
        var x = BigDecimal(parameter.min)
        val max = BigDecimal(parameter.max)
        val step = BigDecimal(parameter.step)
        // The bound is inclusive: min 5, max 20 and step 5 give 5, 10, 15, 20. If min is above
        // max, the list stays empty.
        while (x <= max) {
          items += x
          x += step
        }
        inputPickerViewModel.updateItems(items)
      }
      // A missing setting or null value exits only this let block via return@let, so the checkbox
      // part below still runs and the picker keeps its previous selection.
      val value = ChartSetting.findOne(intervalType.configIntervalType, key)
          ?.value ?: return@let
      inputPickerViewModel.updateSelected(BigDecimal(value))
    }

    // A missing setting counts as false, so the checkbox loads unchecked.
    lineEnabledKey?.let { key ->
      val value = ChartSetting.findOne(intervalType.configIntervalType, key)
          ?.toBoolValue() ?: false
      checkedSubject.onNext(value)
      checkboxState.errorSubject.onNext(value)
    }
  }

  fun saveToSettings(intervalType: IntervalType) {
    // The stored value is written only when formatDecimal returns a non-empty string; otherwise
    // the setting is left as it was.
    inputKey?.let { key ->
      NumberFormats.formatDecimal(inputPickerViewModel.selectedValue)
          ?.takeIf { it.isNotEmpty() }
          ?.let { value ->
            ChartSetting.updateValue(
                intervalType,
                key,
                value
            )
          }
    }

    // Persists whatever boolean errorSubject currently holds, as last set by a load, a copy or the
    // checkbox itself.
    lineEnabledKey?.let { key ->
      val value = checkboxState.errorSubject.someValue
      ChartSetting.updateBoolValue(
          intervalType,
          key,
          value
      )
    }
  }

  /**
   * Same flow as loadFromSettings, but it reads initialValue and toBoolInitialValue and does not
   * rebuild the picker's item list.
   */
  fun loadInitialValues(intervalType: IntervalType) {
    inputKey?.let { key ->
      val value = ChartSetting.findOne(intervalType.configIntervalType, key)
          ?.initialValue ?: return@let
      inputPickerViewModel.updateSelected(BigDecimal(value))
    }

    lineEnabledKey?.let { key ->
      val value = ChartSetting.findOne(intervalType.configIntervalType, key)
          ?.toBoolInitialValue() ?: false
      checkedSubject.onNext(value)
      checkboxState.errorSubject.onNext(value)
    }
  }

  /**
   * Copies a part only where both items define that key. Here isNullOrEmpty also skips empty keys,
   * unlike the plain null checks elsewhere. A null selectedValue on the source leaves this picker
   * unchanged.
   */
  fun copyStateFrom(activeConfig: ChartParameterItem) {
    if (inputKey.isNullOrEmpty().not() && activeConfig.inputKey.isNullOrEmpty().not()) {
      activeConfig.inputPickerViewModel.selectedValue?.let { inputPickerViewModel.updateSelected(it) }
    }

    if (lineEnabledKey.isNullOrEmpty().not() && activeConfig.lineEnabledKey.isNullOrEmpty()
            .not()
    ) {
      checkboxState.errorSubject.onNext(activeConfig.checkboxState.errorSubject.someValue)
    }
  }

}
