/*
 * Pads the element's left side by VNViewStyle.margin and adds an 8 dp right margin, both converted
 * to pixels through DimensionUtils.dpToPx for the context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object BuyAccountInfoMarginStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setPaddingLeft(DimensionUtils.dpToPx(context, VNViewStyle.margin))
        style.setMarginRight(DimensionUtils.dpToPx(context, 8))
    }
}
