/*
 * Styles a row with a fixed 64 dp height and centered child alignment, and draws a thin border
 * along its bottom edge only.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object BuyAccountInfoStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setHeight(DimensionUtils.dpToPx(context, 64))
        style.setAlignItems(YogaAlign.CENTER)

        // The builder needs the context, and its edge and width choices must be set before
        // build(), since setBorder receives only the built result.
        val borderBuilder = BorderStyle.builder(context)
        borderBuilder.bottomEdge()
        borderBuilder.thinWidth()
        style.setBorder(borderBuilder.build())
    }
}
