/*
 * Adds a 12 dp bottom margin, converted to pixels for the context. It produces the same result as
 * PriceFormSimpleMarginBottomStyle.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object PriceTypeSegmentMarginBottomStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setMarginBottom(DimensionUtils.dpToPx(context, 12))
    }
}
