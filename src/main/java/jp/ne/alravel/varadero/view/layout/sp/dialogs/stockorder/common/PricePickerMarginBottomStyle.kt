/*
 * Adds an 8 dp bottom margin, converted to pixels, and leaves every other property of the style
 * unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object PricePickerMarginBottomStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setMarginBottom(DimensionUtils.dpToPx(context, 8))
    }
}
