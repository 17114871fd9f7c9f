/*
 * Shapes a 24 dp wide, 35 dp tall button container whose content is centered on both axes.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object MarketPriceButtonStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context){
        with(style) {
            setAlignItems(YogaAlign.CENTER)
            setJustifyContent(YogaJustify.CENTER)
            // Both sizes are stated in dp and converted for the screen density.
            setWidth(DimensionUtils.dpToPx(context, 24))
            setHeight(DimensionUtils.dpToPx(context, 35))
        }
    }
}
