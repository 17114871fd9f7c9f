/*
 * Styles each number pad button as a box with square corners and a clear background. Its size
 * comes from the picker button width and height dimensions, and a state style list switches
 * between the enabled and disabled rules.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

/**
 * Following Android's state-list convention, the negated state_enabled entry matches a button that
 * is not enabled, so it gets NumberPadButtonDisabledRule at half alpha. An enabled button gets
 * NumberPadButtonEnabledRule instead.
 */
internal val NumberPadButtonStyle: (MutableStyle, Context) -> Unit=
        {style, context ->
            style.setFontSize(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_number_pad_icon_button_font_size))
            style.setCornerRadius(0f)
            style.setBackgroundColorAttr(R.attr.lg_color_clear)
            style.setWidth(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_number_pad_picker_button_Width))
            style.setHeight(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_number_pad_picker_button_Height))

            val styleList = StateStyleList()
            styleList.add(intArrayOf(-android.R.attr.state_enabled), styleOf(NumberPadButtonDisabledRule))
            styleList.add(intArrayOf(android.R.attr.state_enabled), styleOf(NumberPadButtonEnabledRule))
            style.setStateStyleList(styleList)
        }
