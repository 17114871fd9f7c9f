package jp.ne.alravel.varadero.view.components

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.styleOf

// Disabled text color when the icon is disabled, primary color when it is enabled.
object SortIconStyle : (MutableStyle, Context) -> Unit{
    override fun invoke(style: MutableStyle, ctx: Context) {
        style.stateStyleList = StateStyleList().apply {
            // A negated attribute id means "state absent" in Android state matching, so this entry
            // applies when the view is not enabled.
            add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                setColorAttr(R.attr.lg_color_disabled_text)
            })
            add(intArrayOf(android.R.attr.state_enabled), styleOf {
                setColorAttr(R.attr.lg_color_primary)
            })
        }
    }
}
