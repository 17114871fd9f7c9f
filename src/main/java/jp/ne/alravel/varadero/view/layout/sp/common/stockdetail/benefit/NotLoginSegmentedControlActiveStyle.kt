/*
 * Fills the background with the theme's active segmented-control color and sets no other property,
 * so size and spacing come from the other styles applied with it.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

object NotLoginSegmentedControlActiveStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.backgroundColorAttr = R.attr.lg_color_segmented_control_active
    }
}
