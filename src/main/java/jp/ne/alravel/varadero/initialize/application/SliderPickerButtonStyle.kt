/*
 * Styles a slider picker button as a centred 35 by 35 dp square with 3 dp corners. It builds on
 * the medium button size and switches between the enabled and disabled picker styles by state.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.util.DimensionUtils

internal object SliderPickerButtonStyle : (MutableStyle, Context) -> Unit {
            override fun invoke(style: MutableStyle, context: Context) {

                // Applied first, so the width and height set below are written after whatever this
                // rule sets.
                style.applyRule(
                    ButtonStyle.sizeMedium,
                    context
                )

                style.setWidth(DimensionUtils.dpToPx(context, 35))
                style.setHeight(DimensionUtils.dpToPx(context, 35))

                style.setGravity(Gravity.CENTER)
                style.setCornerRadius(DimensionUtils.dpToPx(context, 3).toFloat())

                val stateStyles = StateStyleList()

                // The minus sign selects buttons lacking state_enabled.
                stateStyles.add(intArrayOf(-android.R.attr.state_enabled), styleOf(SliderPickerDisabledStateStyle))
                stateStyles.add(intArrayOf(android.R.attr.state_enabled), styleOf(SliderPickerEnabledStateStyle))

                style.setStateStyleList(stateStyles)
            }
}
