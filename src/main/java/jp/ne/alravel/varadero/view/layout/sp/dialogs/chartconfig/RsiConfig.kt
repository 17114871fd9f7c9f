/*
 * Defines the RSI indicator's settings as one length parameter. It has a localized label, the
 * RSI1_LENGTH setting key and no line-enabled key.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType

import org.kodein.di.Kodein

class RsiConfig(context: Context, kodein: Kodein, intervalType: IntervalType) : IndicatorChartConfig(
    context, kodein, intervalType
) {
  override val indicatorType: IndicatorType
    get() = IndicatorType.RSI

  override val parameterDefinitions: List<Triple<String, String, String?>>
    get() = listOf(
      Triple(
          context.getString(R.string.chart_config_parameter_rsi_length),
          "RSI1_LENGTH",
          null
      )
  )
}
