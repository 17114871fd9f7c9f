/*
 * Style callback that gives a divider a fixed height of 16 dp, converted for the given context by
 * DimensionUtils.dpToPx.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object DividerHeightStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.height = DimensionUtils.dpToPx(context, 16)
    }
}
