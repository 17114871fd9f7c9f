/*
 * Defines the MACD indicator's settings as three length parameters: short EMA, long EMA and signal
 * EMA. Each is a localized label with its own setting key and no line-enabled key.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

class MacdConfig(context: Context, kodein: Kodein, intervalType: IntervalType) :
    IndicatorChartConfig(
        context, kodein, intervalType
    ) {
  override val indicatorType: IndicatorType
    get() = IndicatorType.MACD

  /**
   * Order here matches the labels' short, long, signal sequence; each key pairs with the string
   * resource beside it.
   */
  override val parameterDefinitions: List<Triple<String, String, String?>>
    get() = listOf(
      Triple(
          context.getString(R.string.chart_config_parameter_macd_short_ema_length),
          "MACD_SHORT_EMA_LENGTH",
          null
      ),
      Triple(
          context.getString(R.string.chart_config_parameter_macd_long_ema_length),
          "MACD_LONG_EMA_LENGTH",
          null
      ),
      Triple(
          context.getString(R.string.chart_config_parameter_macd_signal_ema_length),
          "MACD_SIGNAL_EMA_LENGTH",
          null
      )
  )
}
