/*
 * Lays out a 42 dp high header: children centered on the cross axis and packed toward the end of
 * the main axis, horizontal padding of VNViewStyle.margin, and a thin bottom border.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object ChartHeaderStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context){
        with(style) {
            setAlignItems(YogaAlign.CENTER)
            setJustifyContent(YogaJustify.FLEX_END)
            setHeight(DimensionUtils.dpToPx(context, 42))
            // VNViewStyle.margin is treated as a dp count and converted to pixels here.
            setPaddingHorizontal(DimensionUtils.dpToPx(context, VNViewStyle.margin))
            // The builder collects thickness and edge first; only build produces the border handed
            // to setBorder.
            val border = BorderStyle.builder(context)
            border.thinWidth()
            border.bottomEdge()
            setBorder(border.build())
        }
    }
}
