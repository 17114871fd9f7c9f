/*
 * Style function that sets the text color attribute from a flag fixed at construction: primary
 * text when enabled, the disabled primary color otherwise.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal class ConfigIconColorStyle(private val isEnable: Boolean)
    : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(if (isEnable) R.attr.lg_color_primary_text
        else R.attr.lg_color_primary_disable)
    }
}
