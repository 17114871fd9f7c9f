/*
 * Sets the font size from the lg_font_size_9 dimension resource, resolved through the given
 * context instead of a fixed number.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dimenRes

private object IconMenuItemFontStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.fontSize = dimenRes(context, R.dimen.lg_font_size_9)
    }
}
