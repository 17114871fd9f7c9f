/*
 * Style function for footer row text: a right margin of FormComponentStyle.innerSpacing dp, 10 dp
 * above and below, and a font size from the lg_font_size_7 dimension resource, all in pixels for
 * the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object FooterRowTextStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context): Unit = with(style) {
        marginRight = DimensionUtils.dpToPx(context, FormComponentStyle.innerSpacing)
        marginVertical = DimensionUtils.dpToPx(context, 10)
        fontSize = DimensionUtils.dimenToPx(context, R.dimen.lg_font_size_7)
    }
}
