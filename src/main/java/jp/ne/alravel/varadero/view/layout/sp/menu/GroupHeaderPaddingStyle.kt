/*
 * Style giving a group header element a fixed 20dp width and a 10dp right margin, both converted
 * to pixels for the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

val groupHeaderPaddingStyle: MutableStyle.(Context)->Unit = {
    width = DimensionUtils.dpToPx(it,20)
    marginRight = DimensionUtils.dpToPx(it,10)
}
