/*
 * Style callback that sets the footer text size to 18 dp, converted to pixels by
 * DimensionUtils.dpToPx for the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object FooterFontSizeStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.fontSize = DimensionUtils.dpToPx(context, 18)
    }
}
