/*
 * Fixes a footer label's width at 134 dp, converted to pixels with the label's own context, so its
 * text wraps within that width.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import android.widget.TextView
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class FooterLabelStyle(val label: TextView) : (MutableStyle, Context) -> Unit {
    override fun invoke(config: MutableStyle, context: Context) {
        config.setWidth(DimensionUtils.dpToPx(label.context, 134))
    }
}
