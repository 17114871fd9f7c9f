/*
 * Sets the indicator table's outer margins. Top and bottom use the standard margin resource, and
 * left and right use the app's view margin, both converted to pixels for the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object IndicatorTableMarginStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.marginVertical(DimensionUtils.getDimensionPixelSize(context, R.dimen.lg_view_margin))
        style.marginHorizontal(DimensionUtils.toPixelSize(context, VNViewStyle.margin))
    }
}
