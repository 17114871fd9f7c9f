/*
 * Style callback that gives a footer item a 24 dp left margin and a flex share of the row (basis
 * 0, grow 1), like FooterFlexStyle.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object FooterMarginStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.marginLeft = DimensionUtils.dpToPx(context, 24)
        style.flexBasis = 0f
        style.flexGrow = 1f
    }
}
