/*
 * Style function that gives the area navigation button icon 6 dp of horizontal margin, converted
 * to pixels for the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import kotlin.jvm.internal.Lambda
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object AreaNavigationButtonIconStyle : Lambda<Unit>(2), (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, context: Context) {
        style.setMarginHorizontal(DimensionUtils.dpToPx(context, 6))
    }
}
