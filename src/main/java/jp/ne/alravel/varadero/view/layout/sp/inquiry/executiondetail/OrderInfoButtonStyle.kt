/*
 * Styles a button as a fixed-height flex box, outlined on every edge, with its content centred;
 * the object is applied by calling it with the target style and a context.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/** The order-detail link button: a 44dp row with a thin border, its label centred. */
internal object OrderInfoButtonStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // The height is given in dp, so the context is needed to turn it into pixels.
        style.setHeight(DimensionUtils.dpToPx(context, 44))
        // Justify centres the content along the main axis and align-items centres it across that
        // axis, so together they centre the label both ways.
        style.setJustifyContent(YogaJustify.CENTER)
        style.setAlignItems(YogaAlign.CENTER)
        style.setBorder(BorderStyle.createBuilder(context).allEdges().thinWidth().build())
    }
}
