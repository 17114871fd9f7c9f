/*
 * Style callback for a text button in the toolbar's right area: right margin from a dimension
 * resource, primary text colour, 10dp horizontal and 8dp vertical padding, and centred content.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class TextButtonStyleLambda(private val label: TextView) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setMarginRight(DimensionUtils.getDimen(context, R.dimen.lg_tool_bar_right_menu_area_margin_right))
        style.setColorAttr(R.attr.lg_color_primary_text)
        // Padding is converted with the label's own context, while the margin uses the context
        // passed in.
        style.setPaddingHorizontal(DimensionUtils.dpToPx(label.context, 10))
        style.setPaddingVertical(DimensionUtils.dpToPx(label.context, 8))
        style.setGravity(Gravity.CENTER)
    }
}
