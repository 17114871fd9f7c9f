/*
 * Style function that sets the style's color from the theme's disabled-text attribute; it does not
 * read the passed Context.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object DisabledTextColorStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(R.attr.lg_color_disabled_text)
    }
}
