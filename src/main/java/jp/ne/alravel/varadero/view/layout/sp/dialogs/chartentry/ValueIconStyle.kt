/*
 * Sets a value icon's text size to 25, converted with the icon view's context instead of the
 * context argument, and colors it with the inverted primary color, matching ValueIconAltStyle.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import android.widget.TextView
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class ValueIconStyle(private val lgIcon: TextView) : Function2<MutableStyle, Context, Unit> {
    override fun invoke(receiver: MutableStyle, context: Context) {
        receiver.fontSize = DimensionUtils.toPixels(lgIcon.context, 25)
        receiver.colorAttr = R.attr.lg_color_primary_invert
    }
}
