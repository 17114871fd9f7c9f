/*
 * Style callback for enabled text that sets only the primary-text theme color attribute, without
 * the alpha the disabled variant sets.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

object EnabledTextColorStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(R.attr.lg_color_primary_text)
    }
}
