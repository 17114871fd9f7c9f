/*
 * Style callback for a disabled button that uses the primary theme color attribute at 0.5 alpha,
 * dimmer than the enabled button style.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

object DisabledButtonColorStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            setColorAttr(R.attr.lg_color_primary)
            alpha = 0.5f
        }
    }
}
