/*
 * Lays out a footer icon as a 30 dp square with 17 dp vertical and 19 dp horizontal margins, and
 * sets its glyph size and colour.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import android.widget.TextView
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class FooterIconStyle(val lgIcon: TextView) : (MutableStyle, Context) -> Unit {
    override fun invoke(config: MutableStyle, context: Context) {
        config.setMarginVertical(DimensionUtils.dpToPx(lgIcon.context, 17))
        config.setMarginHorizontal(DimensionUtils.dpToPx(lgIcon.context, 19))
        config.setWidth(DimensionUtils.dpToPx(lgIcon.context, 30))
        config.setHeight(DimensionUtils.dpToPx(lgIcon.context, 30))
        // The font size also goes through dpToPx, so the glyph scales with density like the 30 dp
        // box it fills.
        config.setFontSize(DimensionUtils.dpToPx(lgIcon.context, 30))
        // The colour is a theme attribute, so it follows the active theme.
        config.setColorAttr(R.attr.lg_color_primary_text)
    }
}
