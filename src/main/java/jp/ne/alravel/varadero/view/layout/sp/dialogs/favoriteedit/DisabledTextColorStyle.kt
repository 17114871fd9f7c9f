/*
 * Style callback for disabled text that uses the primary-text theme color attribute at 0.5 alpha,
 * dimmer than the enabled text style.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

object DisabledTextColorStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            setColorAttr(R.attr.lg_color_primary_text)
            alpha = 0.5f
        }
    }
}
