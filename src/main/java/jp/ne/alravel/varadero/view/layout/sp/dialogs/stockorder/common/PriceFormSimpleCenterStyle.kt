/*
 * Centers the element's children with YogaAlign.CENTER and leaves an 8 dp gap below the element,
 * with the gap converted to pixels for the context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object PriceFormSimpleCenterStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setAlignItems(YogaAlign.CENTER)
        style.setMarginBottom(DimensionUtils.dpToPx(context, 8))
    }
}
