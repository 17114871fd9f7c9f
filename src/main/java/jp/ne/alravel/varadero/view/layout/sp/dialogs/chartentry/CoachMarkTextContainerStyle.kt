/*
 * Styles a fixed 16 by 16 badge on the theme background color, with its content centered on both
 * axes and set 4 units from the element to its left.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object CoachMarkTextContainerStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(receiver: MutableStyle, context: Context) {
        receiver.width = DimensionUtils.toPixels(context, 16)
        receiver.height = DimensionUtils.toPixels(context, 16)
        receiver.backgroundColorAttr = R.attr.lg_color_background
        // Radius 8 is half of the 16 side, which turns the square into a circle; if the size
        // changes, this radius must change with it to stay round.
        receiver.cornerRadius =  DimensionUtils.toPixels(context, 8).toFloat()
        receiver.alignItems = YogaAlign.CENTER
        receiver.justifyContent = YogaJustify.CENTER
        receiver.marginLeft = DimensionUtils.toPixels(context, 4)
    }
}
