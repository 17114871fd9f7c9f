/*
 * Adds an 8 dp left margin, converted to pixels for the context, and changes no other property of
 * the style.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object PriceFormSimpleMarginLeftStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setMarginLeft(DimensionUtils.dpToPx(context, 8))
    }
}
