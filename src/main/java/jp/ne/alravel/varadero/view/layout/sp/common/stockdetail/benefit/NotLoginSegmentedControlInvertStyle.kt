/*
 * Sets the text color from the theme's primary-invert attribute and sets no other property, so it
 * can be combined with the other segmented-control styles.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

object NotLoginSegmentedControlInvertStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.colorAttr = R.attr.lg_color_primary_invert
    }
}
