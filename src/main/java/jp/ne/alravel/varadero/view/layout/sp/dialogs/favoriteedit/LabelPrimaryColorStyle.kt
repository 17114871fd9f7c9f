/*
 * Style callback that sets the text color from the lg_color_primary theme attribute; LabelStyle
 * applies it while the label is selected.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object LabelPrimaryColorStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, themeContext: Context) = style.run {
        textColorAttr = R.attr.lg_color_primary
    }
}
