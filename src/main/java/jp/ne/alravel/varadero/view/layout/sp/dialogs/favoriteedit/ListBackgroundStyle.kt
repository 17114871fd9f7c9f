/*
 * Style callback that paints a BindingRecyclerView's background with the color resolved from the
 * lg_color_background theme attribute.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.views.list.BindingRecyclerView

class ListBackgroundStyle(private val listView: BindingRecyclerView<*>) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, themeContext: Context) = style.run {
        // The attribute comes from the laguna library's R and is resolved to a concrete color
        // through the list view's context, unlike ListContainerStyle, which passes the app's
        // attribute itself.
        backgroundColor = listView.context.getColorFromTheme(R.attr.lg_color_background)
    }
}
