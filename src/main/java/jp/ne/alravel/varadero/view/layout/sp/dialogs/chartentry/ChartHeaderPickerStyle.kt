/*
 * Gives a header picker a fixed 86 dp width, the shared view margin on top, bottom and left, and a
 * fixed 15 dp right margin.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object ChartHeaderPickerStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context){
        with(style) {
            setWidth(DimensionUtils.dpToPx(context, 86))
            setMarginVertical(DimensionUtils.dimenToPx(context, R.dimen.lg_view_margin))
            setMarginLeft(DimensionUtils.dimenToPx(context, R.dimen.lg_view_margin))
            // This margin is given in dp directly rather than from the dimension resource, so
            // changing that resource leaves the right side unchanged.
            setMarginRight(DimensionUtils.dpToPx(context, 15))
        }
    }
}
