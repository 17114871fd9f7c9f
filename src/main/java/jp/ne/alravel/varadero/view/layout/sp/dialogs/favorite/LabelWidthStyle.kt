/*
 * Style function that fixes the width at 134 dp, converted to pixels with the label's own context
 * instead of the Context passed to invoke.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import android.widget.TextView
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal class LabelWidthStyle(private val label: TextView): (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setWidth(DimensionUtils.dpToPx(label.context, 134))
    }
}
