/*
 * Applies the shared view margin dimension above, below and to the right of a header element,
 * leaving the left side without margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object ChartHeaderMarginStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context){
        // The dimension resource is resolved to pixels on each call, so it follows the current
        // device's values.
        style.setMarginVertical(DimensionUtils.dimenToPx(context, R.dimen.lg_view_margin))
        style.setMarginRight(DimensionUtils.dimenToPx(context, R.dimen.lg_view_margin))
    }
}
