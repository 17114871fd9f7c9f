/*
 * Fixes an element to a 150 by 150 dp square, with both sides converted to pixels through the
 * given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object LayoutImageSizeStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.width = DimensionUtils.dp(context, 150)
        style.height = DimensionUtils.dp(context, 150)
    }
}
