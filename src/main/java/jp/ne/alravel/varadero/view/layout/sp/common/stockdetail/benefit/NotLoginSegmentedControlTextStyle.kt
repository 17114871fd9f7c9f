/*
 * Sets the segmented control's text size to 20, converted to pixels through DimensionUtils.dp
 * against the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object NotLoginSegmentedControlTextStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.fontSize = DimensionUtils.dp(context, 20)
    }
}
