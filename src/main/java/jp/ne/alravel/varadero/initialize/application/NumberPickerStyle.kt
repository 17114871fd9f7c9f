/*
 * Base style for the number picker field. It starts from the medium edit-text rule and then sets
 * the height, padding, corners, gravity and border itself. Last, it attaches a state list that
 * chooses NumberPickerDisabledState or NumberPickerEnabledState by state_enabled.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.util.dimensionPixels

/**
 * 数値Pickerの既定スタイル。
 */
internal object NumberPickerStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {

        // Applied first, ahead of the explicit settings that follow in this method.
        style.applyRule(EditTextStyle.mediumSizeRule, context)

        // Uses the button height resource, the same one NumberPickerButtonStyle uses, so the field
        // and its buttons are the same height.
        style.setHeight(dimensionPixels(context, R.dimen.lg_number_picker_button_height))

        // Zero native padding on all four sides.
        style.setNativePadding(Rect(0, 0, 0, 0))

        style.setCornerRadius(0f)
        style.setGravity(Gravity.CENTER)

        style.setBorder(BorderStyle.defaultBorder())

        val stateStyleList = StateStyleList()

        // The negated state_enabled id matches a disabled field; the enabled entry follows.
        stateStyleList.add(intArrayOf(-android.R.attr.state_enabled), styleOf(NumberPickerDisabledState))
        stateStyleList.add(intArrayOf(android.R.attr.state_enabled), styleOf(NumberPickerEnabledState))
        style.setStateStyleList(stateStyleList)
    }
}
