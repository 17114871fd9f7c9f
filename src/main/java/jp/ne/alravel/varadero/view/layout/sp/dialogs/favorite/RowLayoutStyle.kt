/*
 * Style function that gives the element 16 dp of top margin and 14 dp of bottom margin and sets
 * how its children are laid out.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favorite

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object RowLayoutStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setMarginTop(DimensionUtils.dpToPx(context, 16))
        style.setMarginBottom(DimensionUtils.dpToPx(context, 14))
        // FLEX_START places children at the start of the cross axis, and SPACE_BETWEEN puts the
        // first and last children at the ends of the main axis.
        style.setAlignItems(YogaAlign.FLEX_START)
        style.setJustifyContent(YogaJustify.SPACE_BETWEEN)
    }
}
