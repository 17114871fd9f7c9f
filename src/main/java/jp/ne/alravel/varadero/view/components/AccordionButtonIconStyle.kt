/*
 * Colors the accordion button's icon by setting both its foreground and background colors from
 * theme attributes, so the actual colors follow the active theme.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import jp.co.matsui.stockapp.R
import kotlin.jvm.functions.Function2
import simplex.laguna.ui.style.MutableStyle

internal object AccordionButtonIconStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(s: MutableStyle, c: Context) {
        s.setColorAttr(R.attr.lg_color_accordion_icon)
        s.setBackgroundColorAttr(R.attr.lg_color_accordion_icon_background)
    }
}
