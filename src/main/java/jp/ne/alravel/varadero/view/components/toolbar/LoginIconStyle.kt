/*
 * Style function for the login label. It sets a right margin from the right-menu dimension,
 * primary text color, a primary-colored border on all edges with 4 dp rounded corners, a fixed
 * size of 75 by 30 dp and centered text.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.BorderStyleBuilder
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class LoginIconStyle(private val labelView: TextView)
    : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setMarginRight(DimensionUtils.dimenPixels(context,
                R.dimen.lg_tool_bar_right_menu_area_margin_right))
        style.setColorAttr(R.attr.lg_color_primary_text)
        // The border builder takes its context from the label view rather than from the context
        // argument, so the border color attribute resolves against the view's theme.
        val border = BorderStyleBuilder(labelView.context).apply {
            allEdges()
            withColor(R.attr.lg_color_primary_text)
            normalWidth()
        }
        style.setBorder(border.build())
        // The corner radius takes a float, so the integer pixel value is converted; 4 dp at
        // density 2 becomes 8.0.
        style.setCornerRadius(DimensionUtils.dpToPx(context, 4).toFloat())
        style.setHeight(DimensionUtils.dpToPx(context, 30))
        style.setWidth(DimensionUtils.dpToPx(context, 75))
        style.setGravity(Gravity.CENTER)
    }
}
