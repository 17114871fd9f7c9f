/*
 * Style function for the simple search area: horizontal margins of FormComponentStyle.innerSpacing
 * dp and a 10 dp top margin, both converted to pixels for the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

object SimpleSearchStyle: (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context): Unit = with(style) {
        marginHorizontal = DimensionUtils.dpToPx(context, FormComponentStyle.innerSpacing)
        marginTop = DimensionUtils.dpToPx(context, 10)
    }
}
