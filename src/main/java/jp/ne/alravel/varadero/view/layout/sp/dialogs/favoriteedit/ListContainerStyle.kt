/*
 * Style callback that makes the list container fill the remaining main-axis space and takes its
 * background from the app's lg_color_background attribute.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object ListContainerStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, themeContext: Context) = style.run {
        flexGrow = 1f
        backgroundColorAttr(R.attr.lg_color_background)
    }
}
