/*
 * Defines the Ichimoku indicator's settings as three length parameters, labelled short, middle and
 * long. Each has a setting key and no line-enabled key.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

class IchimokuConfig(
    context: Context,
    kodein: Kodein,
    intervalType: IntervalType
) : IndicatorChartConfig(
    context, kodein, intervalType
) {
  override val indicatorType: IndicatorType
    get() = IndicatorType.ICHIMOKU

  /**
   * A custom getter builds a fresh list on every read, so context.getString runs each time and the
   * labels follow the context's current resources.
   */
  override val parameterDefinitions: List<Triple<String, String, String?>>
    get() = listOf(
      Triple(
          context.getString(R.string.chart_config_parameter_ichimoku_short_length),
          "ICHIMOKU_TENKAN_LENGTH",
          null
      ),
      Triple(
          context.getString(R.string.chart_config_parameter_ichimoku_middle_length),
          "ICHIMOKU_KIJUN_LENGTH",
          null
      ),
      Triple(
          context.getString(R.string.chart_config_parameter_ichimoku_long_length),
          "ICHIMOKU_SENKOU_SPAN2_LENGTH",
          null
      )
  )
}
