/*
 * Gives a summary block the background color from the theme attribute lg_color_background, looked
 * up in the theme rather than hard-coded.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

object SummaryStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.backgroundColorAttr = R.attr.lg_color_background
    }
}
