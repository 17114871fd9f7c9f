/*
 * Style function that paints the background with the theme color for the UI library's
 * lg_color_background attribute.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.views.list.BindingRecyclerView

class ListBackgroundStyle(private val recyclerView: BindingRecyclerView<*>) : (MutableStyle, Context) -> Unit {
    override fun invoke(receiver: MutableStyle, it: Context) {
        // The color is resolved against the list's own context rather than the passed one, so the
        // list's theme decides it.
        receiver.setBackgroundColor(recyclerView.context.getColorFromTheme(R.attr.lg_color_background))
    }
}
