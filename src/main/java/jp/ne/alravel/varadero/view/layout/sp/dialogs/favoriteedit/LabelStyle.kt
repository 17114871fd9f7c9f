/*
 * Style callback for a label with a fixed width of 20 and a right margin of 10, both converted
 * with toPixels on the label's context, whose text color follows its selected state.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import android.widget.TextView
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.toPixels

internal class LabelStyle(private val lgLabel: TextView) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, themeContext: Context) = style.run {
        width = lgLabel.context.toPixels(20)
        marginRight = lgLabel.context.toPixels(10)
        stateStyleList = StateStyleList().apply {
            // A negated attribute matches when that state is absent, so the two entries together
            // cover every state: unselected gets the disabled color, selected gets the primary
            // color.
            add(intArrayOf(-android.R.attr.state_selected), styleOf(LabelDisabledColorStyle))
            add(intArrayOf(android.R.attr.state_selected), styleOf(LabelPrimaryColorStyle))
        }
    }
}
