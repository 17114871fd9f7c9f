package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import android.view.Gravity
import com.facebook.yoga.YogaFlexDirection
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

/** Lays out an indicator select row horizontally. */
internal object IndicatorSelectRowStyle : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    // Children sit side by side instead of in Yoga's default column.
    style.setFlexDirection(YogaFlexDirection.ROW)
  }
}

/** The value cell of an indicator select row: fills the leftover width, text at the end. */
internal object IndicatorSelectValueStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // Apply the shared row rule first so the margins, flex and gravity set below override it.
        style.applyRule(ChartConfigChartFragment.rowStyle(), context)
        style.marginLeft = DimensionUtils.dp(context, 16)
        style.marginRight = DimensionUtils.dp(context, 4)
        // Basis 0 with grow 1 makes this cell fill the leftover row width.
        style.flexBasis = 0f
        style.flexGrow = 1f
        style.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        style.setColorAttr(R.attr.lg_color_primary)
    }
}
