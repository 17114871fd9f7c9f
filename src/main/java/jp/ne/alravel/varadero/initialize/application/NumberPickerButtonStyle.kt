/*
 * Base style for number picker buttons. It sizes each button from dimension resources, squares its
 * corners, and attaches a state list. The state list makes the state_enabled flag choose between
 * NumberPickerButtonDisabledState and NumberPickerButtonEnabledState.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.dimensionPixels

/**
 * 数値Pickerのボタン用の既定スタイル。
 */
internal object NumberPickerButtonStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {

        style.setFontSize(dimensionPixels(context, R.dimen.lg_number_picker_button_fontSize))
        style.setCornerRadius(0f)
        style.setWidth(dimensionPixels(context, R.dimen.lg_number_picker_button_width))
        style.setHeight(dimensionPixels(context, R.dimen.lg_number_picker_button_height))

        val stateStyleList = StateStyleList()
        // A negated attribute id matches views without state_enabled, so this entry covers the
        // disabled case and the next covers the enabled one.
        stateStyleList.add(intArrayOf(-android.R.attr.state_enabled), styleOf(NumberPickerButtonDisabledState))
        stateStyleList.add(intArrayOf(android.R.attr.state_enabled), styleOf(NumberPickerButtonEnabledState))
        style.setStateStyleList(stateStyleList)
    }
}
