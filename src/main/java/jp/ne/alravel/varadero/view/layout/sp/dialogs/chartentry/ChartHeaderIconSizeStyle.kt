/*
 * Sizes a header icon to a 20 by 20 dp square, converting each side to pixels for the screen
 * density.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.views.ImageViewContainer

internal class ChartHeaderIconSizeStyle(private val imageView: ImageViewContainer) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context){
        with(style) {
            // Conversion uses the captured image view's own context; the context argument passed
            // to invoke is not read.
            setWidth(DimensionUtils.dpToPx(imageView.context, 20))
            setHeight(DimensionUtils.dpToPx(imageView.context, 20))
        }
    }
}
