/*
 * Style function for a 60dp account info row. It applies horizontal padding equal to the form
 * inner spacing, centers children on the cross axis, uses the accordion background color attribute
 * and draws a thin bottom border.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object AccountInfoStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.paddingHorizontal = DimensionUtils.dpToPx(context, FormComponentStyle.innerSpacing)
        style.alignItems = YogaAlign.CENTER
        val border = BorderStyle.builder(context)
        border.thinWidth()
        border.bottomEdge()
        // The border is inset on the left by the same inner spacing used for padding, so the line
        // starts in line with the row's content.
        border.leftInset(
            DimensionUtils.dpToPx(context, FormComponentStyle.innerSpacing)
        )
        style.border = border.build()
        style.height = DimensionUtils.dpToPx(context, 60)
        style.backgroundColorAttr = R.attr.lg_color_background_accordion
    }
}
