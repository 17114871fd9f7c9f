/*
 * Sets up a segmented-control button with a default border, 4 dp corners, a 30 dp height, and
 * state colours from the three Segment state styles.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

internal object SegmentButtonStyle : (MutableStyle, Context) -> Unit {
            override fun invoke(style: MutableStyle, context: Context) {
                style.setBorder(BorderStyle.defaultBorder())

                val stateStyles = StateStyleList()

                style.setCornerRadius(DimensionUtils.dpToPx(context, 4).toFloat())

                // A leading minus means the state is absent, so this entry matches disabled
                // buttons. A selected, enabled button matches both the selected and the enabled
                // entries, so their order matters.
                stateStyles.add(intArrayOf(-android.R.attr.state_enabled), styleOf(SegmentDisabledStateStyle))
                stateStyles.add(intArrayOf(android.R.attr.state_selected), styleOf(SegmentSelectedStateStyle))
                stateStyles.add(intArrayOf(android.R.attr.state_enabled), styleOf(SegmentEnabledStateStyle))

                style.setStateStyleList(stateStyles)

                style.setHeight(DimensionUtils.dpToPx(context, 30))
            }
}
