/*
 * Selected look of a segment: the active background with inverted primary text, the only state
 * here that uses the active colour.
 */
package jp.ne.alravel.varadero.initialize.application

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object SegmentSelectedStateStyle : (MutableStyle, Context) -> Unit {
        override fun invoke(style: MutableStyle, context: Context) {
            style.setColorAttr(R.attr.lg_color_primary_invert)
            style.setBackgroundColorAttr(R.attr.lg_color_segmented_control_active)
        }
}
