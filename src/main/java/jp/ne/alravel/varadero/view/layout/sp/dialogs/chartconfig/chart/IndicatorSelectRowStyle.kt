package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig.chart

import android.content.Context
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.style.MutableStyle

/** Lays out an indicator select row horizontally. */
internal object IndicatorSelectRowStyle : (MutableStyle, Context) -> Unit {
  override fun invoke(style: MutableStyle, context: Context) {
    // Children sit side by side instead of in Yoga's default column.
    style.setFlexDirection(YogaFlexDirection.ROW)
  }
}
