/*
 * Style for the main menu items group: a thin border on the bottom edge and 14dp of space below
 * the group.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

val mainMenuItemsGroupStyle: MutableStyle.(Context)->Unit = {
    border = BorderStyle.builder(it).apply {
        thinWidth()
        bottomEdge()
    }.build()
    marginBottom = DimensionUtils.dpToPx(it,14)
}
