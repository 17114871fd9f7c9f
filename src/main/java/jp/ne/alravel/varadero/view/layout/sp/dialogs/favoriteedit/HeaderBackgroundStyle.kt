/*
 * Style callback that gives the header background a thin border on its vertical edges.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.newBuilder
import simplex.laguna.ui.style.MutableStyle

object HeaderBackgroundStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.border = BorderStyle.newBuilder(context)
            .run {
                thinWidth()
                verticalEdges()
                build()
            }
    }
}
