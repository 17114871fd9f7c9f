/*
 * Sizes the market price button icon as a 25 by 25 dp square, each side converted to pixels with
 * the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object MarketPriceButtonIconStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setWidth(DimensionUtils.dpToPx(context, 25))
        style.setHeight(DimensionUtils.dpToPx(context, 25))
    }
}
