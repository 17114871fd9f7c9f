/*
 * Style callback for an enabled button that sets only the primary theme color attribute, without
 * the alpha the disabled variant sets.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

object EnabledButtonColorStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(R.attr.lg_color_primary)
    }
}
