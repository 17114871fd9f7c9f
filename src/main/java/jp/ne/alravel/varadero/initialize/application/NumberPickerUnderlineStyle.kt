/*
 * Underline variant for a number picker. It sets a bottom padding of 3 and attaches a state list.
 * By state_enabled, the list chooses NumberPickerUnderlineDisabledState or
 * NumberPickerUnderlineEnabledState, and each sets a bottom-edge border.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf

/**
 * 数値Pickerの下線の既定スタイル。
 */
internal object NumberPickerUnderlineStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {

        style.setPaddingBottom(3)

        val stateStyleList = StateStyleList()
        stateStyleList.add(intArrayOf(-android.R.attr.state_enabled), styleOf(NumberPickerUnderlineDisabledState))
        stateStyleList.add(intArrayOf(android.R.attr.state_enabled), styleOf(NumberPickerUnderlineEnabledState))
        style.setStateStyleList(stateStyleList)
    }
}
