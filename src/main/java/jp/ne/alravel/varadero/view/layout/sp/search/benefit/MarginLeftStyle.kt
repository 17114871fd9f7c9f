/*
 * Style rule that sets only a 4dp left margin, converted with DimensionUtils.dp for the given
 * context, and touches no other property.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object MarginLeftStyle : (MutableStyle, Context) -> kotlin.Unit {
    override operator fun invoke(
        style: MutableStyle,
        context: Context
    ) {
        style.setMarginLeft(DimensionUtils.dp(context, 4))
    }
}
