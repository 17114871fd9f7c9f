/*
 * Style callback that lets a header element take all spare space along the main axis (flexGrow 1)
 * and aligns its content to the end edge.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object HeaderEndStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, themeContext: Context) = style.run {
        flexGrow = 1f
        gravity = Gravity.END
    }
}
