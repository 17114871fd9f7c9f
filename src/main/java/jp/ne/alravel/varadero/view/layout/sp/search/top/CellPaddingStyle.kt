/*
 * Adds 24dp of bottom padding, converted to pixels for the given context, to whatever style it is
 * applied to.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object CellPaddingStyle :  ((MutableStyle, Context) -> Unit) {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setPaddingBottom(DimensionUtils.dpToPx(context, 24))
    }
}
