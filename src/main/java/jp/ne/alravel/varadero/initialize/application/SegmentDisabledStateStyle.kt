/*
 * Disabled look of a segment: the same inactive background as the enabled state, but text in the
 * disabled-text colour, both given as theme attributes.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object SegmentDisabledStateStyle : (MutableStyle, Context) -> Unit {
        override fun invoke(style: MutableStyle, context: Context) {
            style.setBackgroundColorAttr(R.attr.lg_color_segmented_control_inactive)
            style.setColorAttr(R.attr.lg_color_segmented_control_disabled_text)
        }
}
