/*
 * Enabled, unselected look of a segment: normal text colour on the inactive background that the
 * disabled state also uses.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object SegmentEnabledStateStyle : (MutableStyle, Context) -> Unit {
        override fun invoke(style: MutableStyle, context: Context) {
            style.setColorAttr(R.attr.lg_color_text)
            style.setBackgroundColorAttr(R.attr.lg_color_segmented_control_inactive)
        }
}
