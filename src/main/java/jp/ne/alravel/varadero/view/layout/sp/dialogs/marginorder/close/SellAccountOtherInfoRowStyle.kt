/*
 * Row style for each account info cell: 60dp high, with items centred on the cross axis,
 * horizontal padding equal to the form's innerSpacing, and the accordion background colour
 * attribute. The thin bottom border is inset on the left by the same innerSpacing, so the line
 * starts where the padded content starts.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.content.Context
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object SellAccountOtherInfoRowStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.apply {
            paddingHorizontal = DimensionUtils.dpToPx(it, FormComponentStyle.instance.innerSpacing)
            alignItems = YogaAlign.CENTER

            val borderBuilder = BorderStyle.builder(it)
            borderBuilder.thinWidth()
            borderBuilder.bottomEdge()
            borderBuilder.leftInset(DimensionUtils.dpToPx(it, FormComponentStyle.instance.innerSpacing))
            border = borderBuilder.build()

            height = DimensionUtils.dpToPx(it, 60)
            backgroundColorAttr = R.attr.lg_color_background_accordion
        }
    }
}
