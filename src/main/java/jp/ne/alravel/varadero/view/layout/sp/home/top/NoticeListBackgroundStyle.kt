/*
 * Style function that sets the notice list background from the theme attribute
 * lg_color_background_secondary, so the color is resolved through the active theme.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

private object NoticeListBackgroundStyle : (MutableStyle, Context)-> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }
}
