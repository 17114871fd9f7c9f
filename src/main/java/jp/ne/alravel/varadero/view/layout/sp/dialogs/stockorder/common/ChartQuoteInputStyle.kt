/*
 * Style function that only adds an 8dp bottom margin below the view, converted to pixels for the
 * context's density.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object ChartQuoteInputStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.marginBottom = DimensionUtils.dpToPx(context, 8)
    }
}
