/*
 * Pushes true into the picker state's enabled subject and then its selected subject, so
 * subscribers receive both flags in that order.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import simplex.laguna.ui.views.NumberPickerView

internal object PricePickerSelectionReset : (NumberPickerView) -> Unit {
  override fun invoke(picker: NumberPickerView) {
    picker.ui.pickerState().enabledSubject().onNext(true)
    picker.ui.pickerState().selectedSubject().onNext(true)
  }
}
